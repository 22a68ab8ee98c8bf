/*
 * Supplies the current value of a Lottie animation, boxed as a Float, each time it is invoked, so
 * callers can take a Function0 instead of the animatable itself.
 */
package app.lottie;

import com.airbnb.lottie.compose.LottieAnimatable;

import kotlin.jvm.functions.Function0;

public final class LottieValueFunction implements Function0 {
   public final LottieAnimatable animatable;
   /**
    * Any int is accepted; values outside 0 to 8 take the default branch, which does the same
    * thing.
    */
   public final int kind;

   public LottieValueFunction(LottieAnimatable animatable, int kind) {
      this.kind = kind;
      this.animatable = animatable;
   }

   // Every variant reads the current value of the animation
   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         // The value is cast to Number before floatValue is called, so the result is a Float boxed
         // into Object, and a null value would throw NullPointerException.
         return ((Number)this.animatable.getValue()).floatValue();
      case 1:
         return ((Number)this.animatable.getValue()).floatValue();
      case 2:
         return ((Number)this.animatable.getValue()).floatValue();
      case 3:
         return ((Number)this.animatable.getValue()).floatValue();
      case 4:
         return ((Number)this.animatable.getValue()).floatValue();
      case 5:
         return ((Number)this.animatable.getValue()).floatValue();
      case 6:
         return ((Number)this.animatable.getValue()).floatValue();
      case 7:
         return ((Number)this.animatable.getValue()).floatValue();
      case 8:
         return ((Number)this.animatable.getValue()).floatValue();
      default:
         return ((Number)this.animatable.getValue()).floatValue();
      }
   }
}
