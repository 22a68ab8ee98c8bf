/*
 * Restart lambda for the combined login and register screen. It stores every argument of
 * LoginRegisterScreen, including the location provider, the register and login callbacks, the tab
 * index and the prefilled credentials, and replays them into that composable when Compose invokes
 * it with a composer. Two flag words are carried because the screen takes two changed parameters.
 * The incoming flag argument is cast to Integer, but its value is not used.
 */
package app.compose.flows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.location.RydLocationProvider;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.LoginRegisterScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LoginRegisterScreenLambda implements Function2 {
   public final RydLocationProvider locationProvider;
   public final Function3 onGoogleRegister;
   public final Function3 onAmazonRegister;
   public final Function3 onEmailRegister;
   public final Function0 onGoogleLogin;
   public final Function0 onAmazonLogin;
   public final Function0 onClose;
   public final Function2 onLogin;
   public final Function0 onForgotPassword;
   public final int tabToShow;
   public final Function3 onTabChanged;
   public final String prefilledMail;
   public final String prefilledPassword;
   /**
    * changed and changed1 are the two flag words captured from the original call; they are
    * forwarded in this order as the screen's last two arguments.
    */
   public final int changed;
   public final int changed1;

   public LoginRegisterScreenLambda(RydLocationProvider locationProvider, Function3 onGoogleRegister, Function3 onAmazonRegister, Function3 onEmailRegister, Function0 onGoogleLogin, Function0 onAmazonLogin, Function0 onClose, Function2 onLogin, Function0 onForgotPassword, int tabToShow, Function3 onTabChanged, String prefilledMail, String prefilledPassword, int changed, int changed1) {
      this.locationProvider = locationProvider;
      this.onGoogleRegister = onGoogleRegister;
      this.onAmazonRegister = onAmazonRegister;
      this.onEmailRegister = onEmailRegister;
      this.onGoogleLogin = onGoogleLogin;
      this.onAmazonLogin = onAmazonLogin;
      this.onClose = onClose;
      this.onLogin = onLogin;
      this.onForgotPassword = onForgotPassword;
      this.tabToShow = tabToShow;
      this.onTabChanged = onTabChanged;
      this.prefilledMail = prefilledMail;
      this.prefilledPassword = prefilledPassword;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)flagsArg).getClass();
      // Only the first word gets the low bit, the force flag; the second word goes through
      // updateChangedFlags without it.
      int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      int updated1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
      // Arguments must keep this order to match the screen's parameters, with tabToShow between
      // onForgotPassword and onTabChanged.
      LoginRegisterScreenKt.LoginRegisterScreen(this.locationProvider, this.onGoogleRegister, this.onAmazonRegister, this.onEmailRegister, this.onGoogleLogin, this.onAmazonLogin, this.onClose, this.onLogin, this.onForgotPassword, this.tabToShow, this.onTabChanged, this.prefilledMail, this.prefilledPassword, composer, updated, updated1);
      return Unit.INSTANCE;
   }
}
