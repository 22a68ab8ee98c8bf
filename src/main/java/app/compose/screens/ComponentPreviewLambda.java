/*
 * Restart lambda for five composables that each take a single string: kind 0 LoginInfo, 1
 * BulletItem, 2 ProgressCounter, 3 ErrorText, and any other value InviteDialog. When Compose
 * invokes it, the chosen composable is called again with the captured text and with the captured
 * flags after the low force bit is set. The incoming flag argument is checked only for its type
 * and for null.
 */
package app.compose.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginInfoKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.OnGoingOrderBannerKt;
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.ErrorScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.InviteDialogKt;
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackageItemKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComponentPreviewLambda implements Function2 {
   public final int kind;
   public final String text;
   public final int changed;

   /**
    * Constructor order is text, changed, kind; both ints are plain int, so swapping them compiles
    * silently and selects the wrong composable.
    */
   public ComponentPreviewLambda(String text, int changed, int kind) {
      this.kind = kind;
      this.text = text;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      Integer flags = (Integer)flagsArg;
      switch(kind) {
      case 0: {
         // Kind 0 touches the flags with getClass rather than intValue; both throw on null, and
         // neither value is used.
         flags.getClass();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         LoginInfoKt.LoginInfo(this.text, composer, updated);
         return Unit.INSTANCE;
      }
      case 1: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         PackageItemKt.BulletItem(this.text, composer, updated);
         return Unit.INSTANCE;
      }
      case 2: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         OnGoingOrderBannerKt.ProgressCounter(this.text, composer, updated);
         return Unit.INSTANCE;
      }
      case 3: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ErrorScreenKt.ErrorText(this.text, composer, updated);
         return Unit.INSTANCE;
      }
      default: {
         flags.intValue();
         int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         InviteDialogKt.InviteDialog(this.text, composer, updated);
         return Unit.INSTANCE;
      }
      }
   }
}
