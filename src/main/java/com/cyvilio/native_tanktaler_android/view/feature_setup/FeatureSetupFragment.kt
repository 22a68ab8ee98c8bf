/*
 * Fills the setup screen from a boolean Intent extra and reports that same choice back to the
 * caller. The flag read from the host activity's intent picks one of two sets of title, icon,
 * button text and body text. The confirm button sends the flag back in an OK result and then
 * finishes. Cancel finishes this activity and the ones below it with the same affinity instead of
 * setting a result.
 */
package com.cyvilio.native_tanktaler_android.view.feature_setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentFeatureSetupBinding
import com.cyvilio.ui_library.viewBinding

class FeatureSetupFragment : Fragment(R.layout.fragment_feature_setup) {
    val viewBinding: FragmentFeatureSetupBinding by viewBinding(FragmentFeatureSetupBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the fragment sits in any other activity; a missing extra reads as
        // false, which selects the else branch below.
        val isTorriLorFeature = (activity as FeatureSetupActivity).intent.getBooleanExtra("IS_RYD_PAY_FEATURE", false)

        viewBinding.featureSetupButton.setOnClickListener {
            val hostActivity = requireActivity()
            hostActivity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("IS_RYD_PAY_FEATURE", isTorriLorFeature)
            )
            hostActivity.finish()
        }

        viewBinding.featureSetupCancelButton.setOnClickListener {
            // No result is set here, so a caller sees whatever result the activity already had.
            requireActivity().finishAffinity()
        }

        if (isTorriLorFeature) {
            viewBinding.featureSetupTitle.setText(R.string.TUTORIAL_setup_ryd_pay_title)
            viewBinding.featureSetupIcon.setImageResource(R.drawable.ic_torrilor_icon)
            viewBinding.featureSetupButton.setText(R.string.TUTORIAL_setup_ryd_pay_setup)
            viewBinding.featureSetupText.setText(R.string.BRAND_TERM_RYD_PAY)
        } else {
            viewBinding.featureSetupTitle.setText(R.string.TUTORIAL_setup_ryd_box_title)
            viewBinding.featureSetupIcon.setImageResource(R.drawable.ic_rydbox_icon)
            viewBinding.featureSetupButton.setText(R.string.TUTORIAL_setup_ryd_box_setup)
            viewBinding.featureSetupText.setText(R.string.BRAND_TERM_RYD_BOX)
        }
    }
}
