package app.compose.flows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.LoginRegisterScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for the login tab, holding every argument needed to draw it again.
 */
public final class LoginRegisterContentLambda implements Function2 {
   public final Function0 firstAction;
   public final Function0 secondAction;
   public final Function2 firstContent;
   public final Function0 thirdAction;
   public final String firstText;
   public final String secondText;
   public final Function2 secondContent;
   public final int changed;

   public LoginRegisterContentLambda(Function0 firstAction, Function0 secondAction, Function2 firstContent, Function0 thirdAction, String firstText, String secondText, Function2 secondContent, int changed) {
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.firstContent = firstContent;
      this.thirdAction = thirdAction;
      this.firstText = firstText;
      this.secondText = secondText;
      this.secondContent = secondContent;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)flagsArg).intValue();
      // The flags value is unused beyond its unboxing; bit 0 forces the tab to recompose, e.g.
      // changed 4 becomes 5.
      int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      LoginRegisterScreenKt.LoginTab(this.firstAction, this.secondAction, this.firstContent, this.thirdAction, this.firstText, this.secondText, this.secondContent, composer, updated);
      return Unit.INSTANCE;
   }
}
