/*
 * Sets up a tutorial screen: a paged adapter with a linked page indicator, a proceed button and a
 * navigation bar, all configured from the fragment's arguments. The proceed button and the nav bar
 * button share the TutorialClickListener type and differ only by its second argument.
 */
package com.cyvilio.native_tanktaler_android.view.tutorial

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentTutorialPagerBinding
import com.cyvilio.ui_library.viewBinding
import listeners.TutorialClickListener

class TutorialPagerFragment : Fragment(R.layout.fragment_tutorial_pager) {

    private val viewBinding: FragmentTutorialPagerBinding by viewBinding(FragmentTutorialPagerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.tutorialPager.adapter = TutorialPagerAdapter(view.context)
        viewBinding.tutorialPagerIndicator.setupPager(viewBinding.tutorialPager)
        viewBinding.tutorialRegisterButton.setOnClickListener(TutorialClickListener(this, 0))
        // The argument holds a string resource id, not the text itself, and requireArguments
        // throws if the fragment was created without an arguments bundle.
        viewBinding.tutorialRegisterButton.text = getString(requireArguments().getInt(PROCEED_BUTTON_TEXT_ARG_NAME))
        val navListener = TutorialClickListener(this, 1)
        // When back navigation is allowed, the listener goes on a left arrow; otherwise a close
        // icon on the right gets it, so only one side of the bar is wired.
        if (requireArguments().getBoolean(CAN_NAVIGATE_BACK_ARG_NAME)) {
            viewBinding.tutorialNavBar.setLeftButtonOnClickListener(navListener)
            viewBinding.tutorialNavBar.setLeftButtonIconResId(R.drawable.ic_arrow_left_16dp)
        } else {
            viewBinding.tutorialNavBar.setRightButtonIconResId(R.drawable.ic_x_16dp)
            viewBinding.tutorialNavBar.setRightButtonOnClickListener(navListener)
        }
    }

    companion object {
        const val PROCEED_BUTTON_TEXT_ARG_NAME = "proceed_button_text_res_id"
        const val CAN_NAVIGATE_BACK_ARG_NAME = "can_navigate_back"
    }
}
