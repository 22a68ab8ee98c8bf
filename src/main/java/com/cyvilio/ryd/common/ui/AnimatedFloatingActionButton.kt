/*
 * Keeps the button's animated vector drawable looping. startAnimation registers a callback whose
 * onAnimationEnd posts a restart of the drawable, and stopAnimation removes that callback before
 * stopping. Attaching to the window or becoming VISIBLE starts the loop, while detaching or any
 * other visibility stops it. Drawables of other types are left untouched.
 */
package com.cyvilio.ryd.common.ui

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Floating action button that keeps its animated drawable running while it is attached and visible.
 */
class AnimatedFloatingActionButton @JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs) {
    /**
     * Restarts the drawable animation whenever it ends, so that it keeps looping.
     */
    private val animationCallbackCompat = object : Animatable2Compat.AnimationCallback() {
        // The restart is posted to the view's queue rather than run directly, so the drawable
        // starts again after this end callback has returned.
        override fun onAnimationEnd(drawable: Drawable) {
            when (drawable) {
                is AnimatedVectorDrawableCompat -> post { drawable.start() }
                is AnimatedVectorDrawable -> post { drawable.start() }
            }
        }
    }

    /**
     * Method that starts the button animation and (re)registers the callback that restarts it.
     */
    fun startAnimation() = when (val drawable = this.drawable) {
        is AnimatedVectorDrawableCompat -> {
            // The callback is removed before it is added again, so repeated starts from attach and
            // visibility changes do not stack registrations.
            AnimatedVectorDrawableCompat.unregisterAnimationCallback(drawable, animationCallbackCompat)
            AnimatedVectorDrawableCompat.registerAnimationCallback(drawable, animationCallbackCompat)
            drawable.start()
        }
        is AnimatedVectorDrawable -> {
            AnimatedVectorDrawableCompat.unregisterAnimationCallback(drawable, animationCallbackCompat)
            AnimatedVectorDrawableCompat.registerAnimationCallback(drawable, animationCallbackCompat)
            drawable.start()
        }
        else -> {
        }
    }

    /**
     * Method that stops the button animation and unregisters the restart callback
     */
    fun stopAnimation() = when (val drawable = this.drawable) {
        is AnimatedVectorDrawableCompat -> {
            // The callback must go before stop(), or ending the animation here would trigger a
            // posted restart.
            AnimatedVectorDrawableCompat.unregisterAnimationCallback(drawable, animationCallbackCompat)
            drawable.stop()
        }
        is AnimatedVectorDrawable -> {
            AnimatedVectorDrawableCompat.unregisterAnimationCallback(drawable, animationCallbackCompat)
            drawable.stop()
        }
        else -> {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    // The visibility argument is the value reported by this callback, which may be about this view
    // or an ancestor (changedView), and it is not re-read from the button.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            // Covers both INVISIBLE and GONE.
            stopAnimation()
        }
    }
}
