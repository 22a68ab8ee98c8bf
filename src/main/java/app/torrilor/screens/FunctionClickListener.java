/*
 * A click listener that runs its stored Function0 on each click. Mode 0, mode 1 and any other mode
 * all take the same path, so the mode never changes the outcome.
 */
package app.torrilor.screens;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class FunctionClickListener implements View.OnClickListener {
  public final int mode;
  public final Function0 action;

  public FunctionClickListener(int mode, Function0 action) {
    this.mode = mode;
    this.action = action;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      default: {
        this.action.invoke();
        return;
      }
      case 1: {
        this.action.invoke();
        return;
      }
      case 0: 
    }
    this.action.invoke();
  }

}
