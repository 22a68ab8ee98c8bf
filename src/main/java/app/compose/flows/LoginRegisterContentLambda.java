/*
 * Restart lambda for the login tab. When Compose calls it with a composer, it calls LoginTab again
 * with the callbacks, mail and password captured at construction. The second argument is only
 * unboxed and otherwise ignored; the flags actually passed come from the captured changed value.
 */
package app.compose.flows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.LoginRegisterScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginRegisterContentLambda implements Function2 {
   public final Function0 onGoogleLogin;
   public final Function0 onAmazonLogin;
   public final Function2 onLogin;
   public final Function0 onForgotPassword;
   public final String mail;
   public final String password;
   public final Function2 onValuesChanged;
   public final int changed;

   public LoginRegisterContentLambda(Function0 onGoogleLogin, Function0 onAmazonLogin, Function2 onLogin, Function0 onForgotPassword, String mail, String password, Function2 onValuesChanged, int changed) {
      this.onGoogleLogin = onGoogleLogin;
      this.onAmazonLogin = onAmazonLogin;
      this.onLogin = onLogin;
      this.onForgotPassword = onForgotPassword;
      this.mail = mail;
      this.password = password;
      this.onValuesChanged = onValuesChanged;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)flagsArg).intValue();
      // OR-ing 1 sets the low bit, which Compose reads as a request to force this call to
      // recompose; updateChangedFlags then adjusts the captured bits for the restarted call.
      int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      LoginRegisterScreenKt.LoginTab(this.onGoogleLogin, this.onAmazonLogin, this.onLogin, this.onForgotPassword, this.mail, this.password, this.onValuesChanged, composer, updated);
      return Unit.INSTANCE;
   }
}
