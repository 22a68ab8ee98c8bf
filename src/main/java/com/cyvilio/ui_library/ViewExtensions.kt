package com.cyvilio.ui_library

import android.view.View
import android.view.animation.CycleInterpolator
import com.cyvilio.ui_library.views.pin_view.RydPinView

/**
 * Fade in view (sets visibility to visible)
 *
 * @param view the view to apply
 * @param duration animation duration
 */
fun fadeIn(
    view: View,
    duration: Long = 500,
) {
    // Alpha is reset to 0 before showing, so the fade always starts from fully transparent, even
    // if the view was partly faded.
    view.alpha = 0f
    view.visibility = View.VISIBLE
    view.clearAnimation()
    view.animate()
        .setStartDelay(0)
        .setDuration(duration)
        .alpha(1f)
        .withEndAction(null)
        .start()
}

/**
 * Fade out view and set it to visibility on [visibility] when animation is done
 *
 * @param view the view to apply
 * @param delay animation delay
 * @param duration animation duration
 * @param endAction the callback will be executed on the end of the animation
 */
fun fadeOutThenSetVisibility(
    view: View,
    visibility: Int,
    delay: Long,
    duration: Long,
    endAction: (() -> Unit)?,
) {
    view.clearAnimation()
    view.animate()
        .setStartDelay(delay)
        .setDuration(duration)
        .alpha(0f)
        .withEndAction {
            // Runs only when the fade ends normally; on cancel, visibility and endAction are
            // skipped.
            view.visibility = visibility
            endAction?.invoke()
        }
        .start()
}

/**
 * Shake animation for the pin view
 *
 * @param view the view to apply
 * @param endAction the callback will be executed on the end of the animation
 */
fun shake(
    view: RydPinView,
    endAction: (() -> Unit)?,
) {
    view.clearAnimation()
    // CycleInterpolator(7) repeats the motion seven times within 750 ms, about 107 ms per cycle.
    view.animate()
        .setStartDelay(0)
        .setDuration(750)
        .translationXBy(10f)
        .translationXBy(-10f)
        .setInterpolator(CycleInterpolator(7.0f))
        .withEndAction { endAction?.invoke() }
        .start()
}

/**
 * Fade out view and set it to visibility GONE
 * without delay
 *
 * @param view the view to apply
 * @param duration animation duration
 */
fun fadeOut(view: View, duration: Long) {
    // No delay and no callback; GONE means the view stops taking layout space.
    fadeOutThenSetVisibility(view, View.GONE, 0, duration, null)
}
