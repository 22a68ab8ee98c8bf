/*
 * Shows the feedback step of the rating flow. It names the signed-in user's email and enables
 * sending only for non-blank text. On send, it passes that text to the analytics tracker and
 * closes the host activity. The nav bar's right button closes it without tracking anything.
 */
package com.cyvilio.native_tanktaler_android.view.rating

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.databinding.FragmentUserRatingFeedbackBinding
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserRatingFeedbackFragment: Fragment(R.layout.fragment_user_rating_feedback) {

   /**
    * Resolved through Koin; only its analytics tracker is used here.
    */
   private val viewModel by viewModel<RatingViewModel>()
   private val viewBinding by viewBinding(FragmentUserRatingFeedbackBinding::bind)

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      // Falls back to "?" when there is no current user or the user has no email, so the
      // description still formats.
      val email = Core.instance.userModule.currentUser?.email ?: "?"
      viewBinding.ratingFeedbackDescription.text = getString(R.string.HELP_label_feedback, email)

      viewBinding.ratingFeedbackEditText.addTextChangedListener(object : TextWatcher {
         override fun afterTextChanged(s: Editable?) {
            // Sending is only possible once some feedback text was entered
            viewBinding.ratingFeedbackSendButton.isEnabled = !s.isNullOrBlank()
         }

         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
         override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) = Unit
      })

      viewBinding.ratingFeedbackSendButton.setOnClickListener {
         // The entered text is tracked untrimmed; the blank check above only gates the button.
         viewModel.analyticsTracker.trackRatingFeedback(viewBinding.ratingFeedbackEditText.text.toString())
         // Finishing the activity, not popping the back stack, ends the whole rating screen; if
         // the fragment is detached, activity is null and nothing happens.
         activity?.finish()
      }
      viewBinding.ratingFeedbackNavBar.setRightButtonOnClickListener {
         activity?.finish()
      }
   }
}
