package app.compose.flows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.location.RydLocationProvider;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.LoginRegisterScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart lambda for the login/register screen, which takes two changed-flag words.
 */
public final class LoginRegisterScreenLambda implements Function2 {
   public final RydLocationProvider locationProvider;
   public final Function3 firstSlot;
   public final Function3 secondSlot;
   public final Function3 thirdSlot;
   public final Function0 firstAction;
   public final Function0 secondAction;
   public final Function0 thirdAction;
   public final Function2 content;
   public final Function0 fourthAction;
   public final int index;
   public final Function3 fourthSlot;
   public final String firstText;
   public final String secondText;
   public final int changed;
   public final int changed1;

   public LoginRegisterScreenLambda(RydLocationProvider locationProvider, Function3 firstSlot, Function3 secondSlot, Function3 thirdSlot, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function2 content, Function0 fourthAction, int index, Function3 fourthSlot, String firstText, String secondText, int changed, int changed1) {
      this.locationProvider = locationProvider;
      this.firstSlot = firstSlot;
      this.secondSlot = secondSlot;
      this.thirdSlot = thirdSlot;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.thirdAction = thirdAction;
      this.content = content;
      this.fourthAction = fourthAction;
      this.index = index;
      this.fourthSlot = fourthSlot;
      this.firstText = firstText;
      this.secondText = secondText;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)flagsArg).getClass();
      // Only the first flags word gets the force bit; changed1 is updated as is, e.g. changed 0
      // becomes 1 while changed1 0 stays 0.
      int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      int updated1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
      // Arguments must keep this order to match the screen's parameters, with index between the
      // fourth action and the fourth slot.
      LoginRegisterScreenKt.LoginRegisterScreen(this.locationProvider, this.firstSlot, this.secondSlot, this.thirdSlot, this.firstAction, this.secondAction, this.thirdAction, this.content, this.fourthAction, this.index, this.fourthSlot, this.firstText, this.secondText, composer, updated, updated1);
      return Unit.INSTANCE;
   }
}
