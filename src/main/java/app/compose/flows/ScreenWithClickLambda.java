/*
 * Restart lambda for six composables that each take only a click callback, chosen by kind: 0
 * RegisterSuccessScreen, 1 ResetSuccessScreen, 2 poiListFab, 3 RetryLoadingPois, 4
 * SingleButtonRow, and any other value RydLoadingDialog. Each branch touches the incoming flags
 * without using them, sets the low force bit on the captured flags, and passes the one callback
 * through.
 */
package app.compose.flows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.RegisterSuccessScreenKt;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.ResetSuccessScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoiListFabKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.RetryLoadingPoisKt;
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.screen.OnboardingScreenKt;
import com.cyvilio.ui_library.compose.RydLoadingDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenWithClickLambda implements Function2 {
   public final int kind;
   public final Function0 onClick;
   public final int changed;

   /**
    * Parameter order is changed, then kind, then onClick, unlike the field order; both ints are
    * plain int, so swapping them compiles but selects the wrong composable.
    */
   public ScreenWithClickLambda(int changed, int kind, Function0 onClick) {
      this.kind = kind;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      Integer flags = (Integer)flagsArg;
      switch(kind) {
      case 0: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         RegisterSuccessScreenKt.RegisterSuccessScreen(this.onClick, composer, updated);
         return Unit.INSTANCE;
      }
      case 1: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ResetSuccessScreenKt.ResetSuccessScreen(this.onClick, composer, updated);
         return Unit.INSTANCE;
      }
      case 2: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         PoiListFabKt.poiListFab(this.onClick, composer, updated);
         return Unit.INSTANCE;
      }
      case 3: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         RetryLoadingPoisKt.RetryLoadingPois(this.onClick, composer, updated);
         return Unit.INSTANCE;
      }
      case 4: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         OnboardingScreenKt.SingleButtonRow(this.onClick, composer, updated);
         return Unit.INSTANCE;
      }
      default: {
         // The default branch calls getClass rather than intValue; either way a null flags
         // argument throws NullPointerException and the value is unused.
         flags.getClass();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         RydLoadingDialogKt.RydLoadingDialog(this.onClick, composer, updated);
         return Unit.INSTANCE;
      }
      }
   }
}
