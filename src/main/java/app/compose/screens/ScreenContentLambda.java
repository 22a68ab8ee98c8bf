/*
 * Restart lambda that stores the arguments of one of two composables in shared, generically typed
 * fields. The first constructor sets kind 0 and replays BaseAuthScreen; the second sets kind 1 and
 * replays PoiListTabs. The constructor that ran decides how invoke casts the fields back, so no
 * field has a fixed meaning outside its kind. Each branch sets the low force bit on its own flags
 * word before passing it on.
 */
package app.compose.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
   public final int kind;
   // Recompose flags for kind 0, first screen argument for kind 1
   public final int firstInt;
   /**
    * A String for kind 0, the first List for kind 1.
    */
   public final Object firstObject;
   /**
    * A Function0 for kind 0, the second List for kind 1.
    */
   public final Object secondObject;
   /**
    * A Function2 for kind 0 and a Function1 for kind 1; secondFunction is likewise a
    * ComposableLambdaImpl or a Function1.
    */
   public final Function firstFunction;
   public final Function secondFunction;
   public final boolean firstFlag;
   public final boolean secondFlag;
   public final Function0 action;
   // Passed through unchanged for kind 0, recompose flags for kind 1
   public final int secondInt;

   /**
    * Kind 0 constructor; its parameter types fix each field to a BaseAuthScreen argument, so the
    * casts in invoke cannot fail for objects built here.
    */
   public ScreenContentLambda(String firstObject, boolean firstFlag, boolean secondFlag, Function0 action, Function0 secondObject, Function2 firstFunction, ComposableLambdaImpl secondFunction, int firstInt, int secondInt) {
      this.kind = 0;
      this.firstObject = firstObject;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.action = action;
      this.secondObject = secondObject;
      this.firstFunction = firstFunction;
      this.secondFunction = secondFunction;
      this.firstInt = firstInt;
      this.secondInt = secondInt;
   }

   /**
    * Kind 1 constructor; firstInt leads because it is the first argument of PoiListTabs, and
    * secondInt carries the flags.
    */
   public ScreenContentLambda(int firstInt, List firstObject, List secondObject, Function1 firstFunction, Function1 secondFunction, boolean firstFlag, boolean secondFlag, Function0 action, int secondInt) {
      this.kind = 1;
      this.firstInt = firstInt;
      this.firstObject = firstObject;
      this.secondObject = secondObject;
      this.firstFunction = firstFunction;
      this.secondFunction = secondFunction;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.action = action;
      this.secondInt = secondInt;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // Any kind other than 0 takes the PoiListTabs path, which only the second constructor sets
      // up.
      switch(this.kind) {
      case 0: {
         Composer composer = (Composer)composerArg;
         ((Integer)flagsArg).getClass();
         // For kind 0 the force bit is set on firstInt only.
         int changed = RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1);
         ComposableLambdaImpl content = (ComposableLambdaImpl)this.secondFunction;
         int passedInt = this.secondInt;
         BaseAuthScreenKt.BaseAuthScreen((String)this.firstObject, this.firstFlag, this.secondFlag, this.action, (Function0)this.secondObject, (Function2)this.firstFunction, content, composer, changed, passedInt);
         return Unit.INSTANCE;
      }
      default: {
         Composer composer = (Composer)composerArg;
         ((Integer)flagsArg).intValue();
         int changed = RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1);
         PoiListScreenKt.PoiListTabs(this.firstInt, (List)this.firstObject, (List)this.secondObject, (Function1)this.firstFunction, (Function1)this.secondFunction, this.firstFlag, this.secondFlag, this.action, composer, changed);
         return Unit.INSTANCE;
      }
      }
   }
}
