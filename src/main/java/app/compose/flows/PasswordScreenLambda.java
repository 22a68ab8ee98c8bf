/*
 * Restart lambda shared by three composables that each take a one-argument callback and a
 * no-argument callback. Kind 0 replays ChangePasswordScreen, kind 1 replays ResetPasswordScreen,
 * and any other kind replays NumberPad. Each branch sets the low force bit on the captured flags
 * and passes the same two callbacks.
 */
package app.compose.flows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinViewComponentsKt;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.ChangePasswordScreenKt;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.ResetPasswordScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PasswordScreenLambda implements Function2 {
   public final int kind;
   /**
    * Forwarded as the first parameter of whichever composable kind selects; what the value means
    * is up to that composable.
    */
   public final Function1 onValue;
   public final Function0 onAction;
   public final int changed;

   public PasswordScreenLambda(Function1 onValue, Function0 onAction, int changed, int kind) {
      this.kind = kind;
      this.onValue = onValue;
      this.onAction = onAction;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      ((Integer)flagsArg).intValue();
      // Any kind other than 0 or 1, negatives included, reaches NumberPad, so a wrong kind shows
      // the number pad instead of failing.
      switch(kind) {
      case 0: {
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ChangePasswordScreenKt.ChangePasswordScreen(this.onValue, this.onAction, composer, updated);
         return Unit.INSTANCE;
      }
      case 1: {
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ResetPasswordScreenKt.ResetPasswordScreen(this.onValue, this.onAction, composer, updated);
         return Unit.INSTANCE;
      }
      default: {
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         PinViewComponentsKt.NumberPad(this.onValue, this.onAction, composer, updated);
         return Unit.INSTANCE;
      }
      }
   }
}
