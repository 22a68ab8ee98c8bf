/*
 * Opens StyleGuideActivity and checks its ViewPager. The pager's titles come back in order, and a
 * local helper moves to a page, idles the main looper and returns that page fragment's view. The
 * test then uses three pages: the theme switch hides the dark button card, the dialog button adds
 * a tagged child fragment, and the error switch sets the sample error on an input box.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.cyvilio.native_tanktaler_android.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The style guide opens from its intent and shows its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StyleGuideTest {

    @Test
    fun theStyleGuideShowsItsPages() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(StyleGuideActivity::class.java,
            Intent(app, StyleGuideActivity::class.java)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        val adapter = pager.adapter!!
        // The titles come from the adapter, one per position, in page order.
        assertEquals(listOf("Text", "Buttons", "Dialog", "Input", "NavBar"), (0 until adapter.count).map { adapter.getPageTitle(it) })

        fun page(position: Int): View {
            pager.currentItem = position
            shadowOf(activity.mainLooper).idle()
            // After idling, instantiateItem hands back the page's fragment, whose view holds the
            // controls tapped below.
            return (adapter.instantiateItem(pager, position) as Fragment).requireView()
        }
        // the theme switch swaps the dark card for the light one
        val buttons = page(1)
        buttons.findViewById<View>(R.id.styleGuideShowcaseButtonsThemeSwitch)!!.performClick()
        // After the switch the dark card is gone and the light card is visible.
        assertEquals(View.GONE, buttons.findViewById<View>(R.id.styleGuideShowcaseButtonsCard)!!.visibility)
        assertEquals(View.VISIBLE, buttons.findViewById<View>(R.id.styleGuideShowcaseButtonsCardLight)!!.visibility)

        val dialogPage = page(2)
        dialogPage.findViewById<View>(R.id.customizableDialogShow)!!.performClick()
        shadowOf(activity.mainLooper).idle()
        // The dialog is shown as a child of the page fragment, so it is looked up in that
        // fragment's childFragmentManager by its tag.
        val dialogFragment = adapter.instantiateItem(pager, 2) as Fragment
        assertNotNull(dialogFragment.childFragmentManager.findFragmentByTag("SHOWCASE_DIALOG"))

        // the error switch puts the sample error on every box, dark and light
        val input = page(3)
        input.findViewById<View>(R.id.styleGuideShowcaseInputErrorSwitch)!!.performClick()
        // The light box 4 is the box checked for the sample error.
        assertEquals("Sample error message", input.findViewById<TextInputLayout>(R.id.styleGuideShowcaseInputBoxLight4)!!.error)
    }
}
