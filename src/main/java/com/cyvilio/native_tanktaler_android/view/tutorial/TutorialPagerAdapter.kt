/*
 * Supplies the tutorial pages to a ViewPager. For each position it inflates a page layout, fills
 * it from two string arrays and the drawable list, and adds it to the container. The inflated page
 * view itself serves as the page key, so isViewFromObject compares against it and destroyItem
 * removes it again. The page count is fixed at MAX_PAGE_COUNT, so both string arrays and the
 * illustrations need at least that many entries.
 */
package com.cyvilio.native_tanktaler_android.view.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.native_tanktaler_android.R

/**
 * Pager adapter for tutorial pages. Provides titles, descriptions and illustrations for MAX_PAGE_COUNT
 * amount pages.
 */
class TutorialPagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * Indexed by position. Its four entries match MAX_PAGE_COUNT; a shorter list would throw on
     * the last page.
     */
    private val illustrations = arrayOf(
        R.drawable.tutorial_illustration_1,
        R.drawable.tutorial_illustration_2,
        R.drawable.tutorial_illustration_3,
        R.drawable.tutorial_illustration_4
    )

    override fun getCount(): Int = MAX_PAGE_COUNT

    /**
     * The object returned by instantiateItem is the page view itself, so the two are compared
     * directly.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(
            R.layout.on_boarding_pager_item,
            container,
            false
        )
        // A missing child fails at once with an exception that names the resource id.
        val description = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tutorialItemDescription)
            ?: throw missingView(view, R.id.tutorialItemDescription)
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.tutorialItemImage)
            ?: throw missingView(view, R.id.tutorialItemImage)
        val title = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tutorialItemTitle)
            ?: throw missingView(view, R.id.tutorialItemTitle)
        // The page root must be a LinearLayout, or this cast throws.
        val layoutTutorialPage = view as LinearLayout

        // Both arrays are read again for every page. A position beyond their length throws
        // ArrayIndexOutOfBoundsException.
        val titleText = context.resources.getStringArray(R.array.tutorial_titles)[position]
        val descriptionText = context.resources.getStringArray(R.array.tutorial_descriptions)[position]

        title.text = titleText
        description.text = descriptionText
        image.setImageResource(illustrations[position])

        // Adding the page here and removing it in destroyItem keeps the container in step with the
        // pages the pager holds.
        container.addView(layoutTutorialPage)
        return layoutTutorialPage
    }

    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun destroyItem(container: ViewGroup, `object`: Any) {
        container.removeView(`object` as View)
    }

    companion object {
        /**
         * Drives getCount. Changing it needs matching entries in both string arrays and in
         * illustrations.
         */
        const val MAX_PAGE_COUNT = 4
    }
}
