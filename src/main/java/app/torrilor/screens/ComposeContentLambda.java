/*
 * One Function2 that replays one of three composables, picked by mode: mode 0 calls
 * PaymentMethodSection, mode 1 calls RydMapToggle, and any other mode calls OdometerInput. The
 * generic fields first to fourth hold different types per mode, and invoke casts them back. Each
 * instance must therefore be built with arguments whose types match the casts of its mode. The
 * seven-argument constructor fixes mode 2, the OdometerInput layout, while the eight-argument
 * constructor takes the mode from the caller.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BottomContentPayKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerScreenKt;
import com.cyvilio.ui_library.v3.compose.RydMapToggleColors;
import com.cyvilio.ui_library.v3.compose.RydMapToggleKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
  public final int mode;
  public final Object first;
  public final Object second;
  public final Object third;
  public final boolean flagA;
  public final boolean flagB;
  public final Object fourth;
  public final int changed;

  /**
   * Mode 2 reaches the default branch. first is a Modifier, second a String, and third and fourth
   * are Function1 callbacks.
   */
  public ComposeContentLambda(Modifier modifier, String value, Function1 onValueChange, boolean flagA, boolean flagB, Function1 onAction, int changed) {
    this.mode = 2;
    this.first = modifier;
    this.second = value;
    this.third = onValueChange;
    this.flagA = flagA;
    this.flagB = flagB;
    this.fourth = onAction;
    this.changed = changed;
  }

  /**
   * For mode 0, first must be a PaymentMethodEntity and second to fourth must be Function0. For
   * mode 1, first and second must be Function1, third a Modifier and fourth RydMapToggleColors. A
   * mismatch only shows as ClassCastException when invoke runs.
   */
  public ComposeContentLambda(boolean flagA, boolean flagB, Object first, Function second, Object third, Object fourth, int changed, int mode) {
    this.mode = mode;
    this.flagA = flagA;
    this.flagB = flagB;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (this.mode) {
      default: {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 4 becomes 5. The same
        // rebuild is done in every branch.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        EvOdometerScreenKt.OdometerInput((Modifier)this.first, (String)this.second, (Function1)this.third, this.flagA, this.flagB, (Function1)this.fourth, composer, flags);
        return Unit.INSTANCE;
      }
      case 1: {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = (Modifier)this.third;
        RydMapToggleColors colors = (RydMapToggleColors)this.fourth;
        // RydMapToggle takes the two flags first, so here flagA and flagB lead and the stored
        // callbacks, modifier and colors follow.
        RydMapToggleKt.RydMapToggle(this.flagA, this.flagB, (Function1)this.first, (Function1)this.second, modifier, colors, composer, flags);
        return Unit.INSTANCE;
      }
      case 0: 
    }
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).intValue();
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    // PaymentMethodSection also takes the flags first, then the payment method and the three
    // Function0 callbacks in field order.
    BottomContentPayKt.PaymentMethodSection(this.flagA, this.flagB, (PaymentMethodEntity)this.first, (Function0)this.second, (Function0)this.third, (Function0)this.fourth, composer, flags);
    return Unit.INSTANCE;
  }

}
