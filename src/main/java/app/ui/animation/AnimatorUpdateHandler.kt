/*
 * Routes each value-animator frame to one of four targets chosen by mode: a Lottie drawable, a
 * view property listener, a drawer's scrim, or a circular progress ring. The target is stored
 * untyped and cast inside its branch, so it must match the mode.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import com.airbnb.lottie.AsyncUpdates
import com.cyvilio.ui_library.views.progress.CircularProgressDrawable

class AnimatorUpdateHandler(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    constructor(target: ViewPropertyAnimatorUpdateListener, view: View) : this(target, 1)

    override fun onAnimationUpdate(update: ValueAnimator) {
        when (mode) {
            0 -> {
                val drawable = target as com.airbnb.lottie.LottieDrawable
                // A null async setting counts as AUTOMATIC, so only an explicit ENABLED takes the
                // invalidateSelf branch. Other settings set the layer's progress directly, and
                // nothing happens while the layer is null.
                val asyncMode = drawable.T ?: AsyncUpdates.AUTOMATIC
                if (asyncMode == AsyncUpdates.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val layer = drawable.z
                    if (layer != null) {
                        layer.setProgress(drawable.b.d())
                    }
                }
            }
            1 -> {
                (target as androidx.core.view.ViewPropertyAnimatorUpdateListener).a()
            }
            2 -> {
                // The scrim colour is recomputed each frame from animatedFraction, so it follows
                // the drawer animation from start to end.
                val color = androidx.core.graphics.ColorUtils.d(
                    -1728053248,
                    com.google.android.material.animation.AnimationUtils.c(
                        update.animatedFraction,
                        com.google.android.material.navigation.DrawerLayoutUtils.a,
                        0
                    )
                )
                (target as androidx.drawerlayout.widget.DrawerLayout).setScrimColor(color)
            }
            else -> {
                // animatedValue must be a Float, so this mode needs an animator built over float
                // values.
                val t = update.animatedValue as Float
                val drawable = target as CircularProgressDrawable
                drawable.updateRing(
                    t,
                    drawable.ring,
                    false
                )
                drawable.invalidateSelf()
            }
        }
    }
}
