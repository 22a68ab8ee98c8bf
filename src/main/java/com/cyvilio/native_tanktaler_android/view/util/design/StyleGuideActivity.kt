/*
 * Hosts the style guide as a tabbed ViewPager. onCreate inflates the layout and hands a state
 * pager adapter to the pager, which then asks the adapter for page count, titles and fragments by
 * position.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvilio.native_tanktaler_android.R

class StyleGuideActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_styleguide)

		val adapter = StyleGuideTabsAdapter(supportFragmentManager)

		requireViewById<ViewPager>(R.id.viewPager).apply {
			this.adapter = adapter
		}
	}

	/**
	 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages below RESUMED, so only the
	 * visible tab's fragment is resumed.
	 */
	class StyleGuideTabsAdapter(supportFragmentManager: FragmentManager) :
		FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

		/**
		 * Five pages, so getItem and getPageTitle must both cover positions 0 to 4 in the same
		 * order.
		 */
		override fun getCount() = 5

		override fun getItem(position: Int): Fragment = when (position) {
			1 -> StyleGuideButtonsFragment()
			2 -> StyleGuideDialogFragment()
			3 -> StyleGuideInputFragment()
			else -> Fragment()
		}

		override fun getPageTitle(position: Int) = when (position) {
			0 -> "Text"
			1 -> "Buttons"
			2 -> "Dialog"
			3 -> "Input"
			else -> "NavBar"
		}
	}
}
