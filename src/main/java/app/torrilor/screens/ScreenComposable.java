/*
 * Replays one of two composables that share a field layout. Mode 0 calls NozzleWarning with target
 * as a Modifier and label as a String. Any other mode calls LazyListScrollBar with target as a
 * LazyListState and label as an InteractionSource. Both branches pass the two long colors in
 * stored order, followed by the Composer and flags rebuilt from changed.
 */
package app.torrilor.screens;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreenKt;
import com.cyvilio.ui_library.v3.compose.base_scrollbars.AppScrollBarsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenComposable implements Function2 {
  public final int mode;
  /**
   * Its type depends on mode, and the constructor does not check it. A mismatch surfaces as
   * ClassCastException when invoke runs.
   */
  public final Object target;
  /**
   * Like target, its expected type is set by mode: a String for mode 0, an InteractionSource
   * otherwise.
   */
  public final Object label;
  public final long primaryColor;
  public final long secondaryColor;
  public final int changed;

  public ScreenComposable(Object target, Object label, long primaryColor, long secondaryColor, int changed, int mode) {
    this.mode = mode;
    this.target = target;
    this.label = label;
    this.primaryColor = primaryColor;
    this.secondaryColor = secondaryColor;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (this.mode) {
      default: {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 6 becomes 7. The same
        // rebuild happens in the mode 0 path.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        long primaryColor = this.primaryColor;
        long secondaryColor = this.secondaryColor;
        AppScrollBarsKt.LazyListScrollBar((LazyListState)this.target, (InteractionSource)this.label, primaryColor, secondaryColor, composer, flags);
        return Unit.INSTANCE;
      }
      // Mode 0 falls out of the switch to the NozzleWarning call below.
      case 0: 
    }
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).intValue();
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    long primaryColor = this.primaryColor;
    long secondaryColor = this.secondaryColor;
    BaseScreenKt.NozzleWarning((Modifier)this.target, (String)this.label, primaryColor, secondaryColor, composer, flags);
    return Unit.INSTANCE;
  }

}
