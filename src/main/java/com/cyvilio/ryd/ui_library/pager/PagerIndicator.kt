/*
 * Shows one dot per ViewPager page and fades the dots while the pager scrolls. setupPager moves
 * the change listener from any earlier pager to the new one and rebuilds the dots from the adapter
 * count at that moment. onPageScrolled then feeds position and offset into updateAlphas. In the
 * layout editor, four dots are drawn with the second highlighted.
 */
package com.cyvilio.ryd.ui_library.pager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

import com.cyvilio.ryd.ui_library.R

class PagerIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var pager: ViewPager? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        if (isInEditMode) {
            setupIndicators(4)
            updateAlphas(1, 0f)
        }
    }

    private fun setupIndicators(indicatorsCount: Int) {
        removeAllViews()
        repeat(indicatorsCount) {
            LayoutInflater.from(context).inflate(R.layout.pager_indicator_element, this, true)
        }
    }

    private fun updateAlphas(position: Int, positionOffset: Float) {
        // Mid-swipe, the current dot fades from 1 toward 0.4 while the next one rises from 0.4
        // toward 1, so at offset 0.5 both sit at 0.7. An offset of exactly 0 or 1 falls to the
        // else branch, which lights only the dot at position.
        if (positionOffset > 0f && positionOffset < 1f) {
            val normalizedOffset = 0.6f * positionOffset

            children.forEachIndexed { index, view ->
                if (index == position) {
                    view.alpha = 1f - normalizedOffset
                } else if (index == position + 1) {
                    view.alpha = 0.4f + normalizedOffset
                } else {
                    view.alpha = 0.4f
                }
            }
        } else {
            children.forEachIndexed { index, view ->
                view.alpha = if (position == index) 1f else 0.4f
            }
        }
    }

    fun setupPager(pager: ViewPager) {
        this.pager?.removeOnPageChangeListener(onPageChangeListener)
        pager.addOnPageChangeListener(onPageChangeListener)

        val pagerAdapter = pager.adapter
        // With no adapter there are no dots, and nothing here rebuilds the dots if the adapter's
        // count changes later.
        setupIndicators(pagerAdapter?.count ?: 0)

        this.pager = pager
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) { }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            updateAlphas(position, positionOffset)
        }

        override fun onPageSelected(position: Int) { }

    }
}
