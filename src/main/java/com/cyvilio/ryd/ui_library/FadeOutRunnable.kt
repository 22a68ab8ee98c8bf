/*
 * When run, applies the stored visibility to the view, resets its alpha to fully opaque, then
 * invokes endAction if one was given.
 */
package com.cyvilio.ryd.ui_library

import android.view.View

private class FadeOutRunnable(
    private val view: View,
    private val visibility: Int,
    private val endAction: (() -> Unit)?
) : Runnable {

    override fun run() {
        view.visibility = visibility
        view.alpha = 1f
        endAction?.invoke()
    }
}
