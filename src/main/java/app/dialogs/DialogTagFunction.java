/*
 * A Kotlin Function0 that, for any mode, reads the fragment's BaseBundle field s, calls
 * getString("tag") on it when it is not null, and then returns Unit.INSTANCE.
 */
package app.dialogs;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import com.cyvilio.ui_library.dialogs.RydDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogTagFunction implements Function0 {
  public final int mode;
  public final RydDialogFragment dialog;

  public DialogTagFunction(RydDialogFragment rydDialogFragment, int mode) {
    this.mode = mode;
    this.dialog = rydDialogFragment;
  }

  @Override
  public final Object invoke() {
    Object obj = Unit.INSTANCE;
    Fragment fragment = this.dialog;
    switch (this.mode) {
      default: {
        RydDialogFragment.Companion companion = RydDialogFragment.companion;
        BaseBundle bundle = fragment.s;
        // A null bundle is skipped, so invoke still returns Unit without throwing.
        if (bundle != null) {
          bundle.getString("tag");
        }
      }
    }
    return obj;
  }

}
