/*
 * Asks the user to rate the app, with three outcomes. Rating and choosing feedback both store a
 * positive rating interaction and track their event. Rating then starts the in-app review flow,
 * while feedback navigates to the feedback screen. Skipping only tracks a cancel event and closes
 * the activity, storing nothing.
 */
package com.cyvilio.native_tanktaler_android.view.rating

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentUserRatingBinding
import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserRatingFragment : Fragment(R.layout.fragment_user_rating) {

   private val viewModel by viewModel<RatingViewModel>()
   private val viewBinding by viewBinding(FragmentUserRatingBinding::bind)

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

      viewBinding.rateButton.setOnClickListener {
         viewModel.userRatingStorage.savePositiveRatingInteraction()
         viewModel.analyticsTracker.trackRatingYes()
         startInAppReviewFlowOrFallback()
      }

      viewBinding.feedbackButton.setOnClickListener {
         viewModel.userRatingStorage.savePositiveRatingInteraction()
         viewModel.analyticsTracker.trackRatingNo()
         findNavController().navigate(UserRatingFragmentDirections.navigateToFeedback())
      }

      viewBinding.skipButton.setOnClickListener {
         viewModel.analyticsTracker.trackRatingCancel()
         requireActivity().finish()
      }
   }

   /**
    * The fallback finishes the activity whenever it is called; only a false flag also logs and
    * opens the Play Store.
    */
   private fun startInAppReviewFlowOrFallback(){
      // Captured once so the fallback can still finish this activity after the fragment is
      // detached, where requireActivity would throw.
      val activity = requireActivity()

      // Opens the Play Store when the in-app review could not be shown
      val fallback: (Boolean) -> Unit = { successfully ->
         if (successfully.not()) {
            RydLog.log(this, "Fallback : open Google play instead! ")
            ExternalAppsLauncher.openPlayStore(activity, false)
         }
         activity.finish()
      }

      // Observing the activity's lifecycle, not this fragment's, ties the review flow to the same
      // activity the fallback finishes.
      activity.lifecycle.addObserver(InAppReviewFlow(fallback))
   }
}
