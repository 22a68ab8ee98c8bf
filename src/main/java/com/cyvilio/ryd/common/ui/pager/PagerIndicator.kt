package com.cyvilio.ryd.common.ui.pager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.cyvilio.native_tanktaler_android.R

/**
 * Class that provides default indicator for a ViewPager
 */
class PagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Default position in the [ViewPager]
         */
        private const val defaultPosition = 0

        /**
         * Active alpha value for a specific view
         */
        private const val alphaForMax = 1.0f

        /**
         * Inactive alpha value, initial for all views
         */
        private const val alphaForMin = 0.4f

        /**
         * Alpha range across which the indicators fade while the user scrolls
         */
        private const val multiplier = alphaForMax - alphaForMin
    }

    /**
     * ViewPager instance that is bind to this view
     */
    private var pager: ViewPager? = null

    /**
     * Replaces the current indicator views with [indicatorsCount] new ones.
     */
    private fun setupIndicators(indicatorsCount: Int) {
        // Old children are cleared first, so a repeated setup does not add to the earlier
        // indicators.
        removeAllViews()
        repeat(indicatorsCount) {
            // Each element is attached as a child in order, so a child's index matches its page
            // index.
            LayoutInflater.from(context)
                .inflate(R.layout.pager_indicator_element, this, true)
        }
    }

    /**
     * Highlights the indicator at [position], fading towards the next one by [positionOffset].
     */
    fun updateAlphas(position: Int, positionOffset: Float) {
        // At offset 0 or 1, or outside that range, only the indicator at position is fully opaque
        // and no fading is applied.
        if (positionOffset <= 0.0f || positionOffset >= 1.0f) {
            children.forEachIndexed { index, view ->
                view.alpha = if (position == index) alphaForMax else alphaForMin
            }
        } else {
            children.forEachIndexed { index, view ->
                view.alpha = when (index) {
                    // The alpha range is 0.6, so position 1 at offset 0.25 gives index 1 an alpha
                    // of 0.85 and index 2 an alpha of 0.55.
                    position -> alphaForMax - (positionOffset * multiplier)
                    position + 1 -> alphaForMin + (positionOffset * multiplier)
                    else -> alphaForMin
                }
            }
        }
    }

    /**
     * Default [ViewPager.OnPageChangeListener] that is used in the bind/unbind process to notify
     * view that alpha should be changed.
     * It doesn't use any other callbacks.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val currentIndex = when (position == 0) {
                true -> defaultPosition
                else -> position
            }
            updateAlphas(currentIndex, positionOffset)
        }

        override fun onPageSelected(position: Int) = Unit
        override fun onPageScrollStateChanged(state: Int) = Unit
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The layout preview shows four indicators with the second one highlighted.
        if (isInEditMode) {
            setupIndicators(4)
            updateAlphas(defaultPosition + 1, 0.0f)
        }
    }

    /**
     * Method called when we want to bind a pager instance to our custom indicator view.
     * It will also load all the views into the view
     */
    fun setupPager(pager: ViewPager) {
        // This acts on the previously bound pager before the new one replaces it. On the first
        // bind there is nothing to act on.
        this.pager?.removeOnPageChangeListener(pageChangeListener)
        pager.addOnPageChangeListener(pageChangeListener)
        // Without an adapter, no indicators are shown.
        val indicatorsCount = pager.adapter?.count ?: 0
        setupIndicators(indicatorsCount)
        this.pager = pager
    }
}
