package com.cyvilio.native_tanktaler_android.view.util.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A panel that is hidden until [slideUp] moves it into view from below its bottom edge.
 */
class SlideUpPanel(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun slideUp() {
        visibility = VISIBLE
        // Starts one panel height below its place; before the first layout the height is 0.
        translationY = height.toFloat()
        animate().translationY(0f).setDuration(SLIDE_DURATION_MS).start()
    }

    private companion object {
        const val SLIDE_DURATION_MS = 300L
    }
}
