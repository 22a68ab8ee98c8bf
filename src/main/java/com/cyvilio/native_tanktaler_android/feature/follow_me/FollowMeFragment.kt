/*
 * Shows a screen that starts, extends and stops a timed Follow Me session through a view model
 * built for the car id taken from the navigation arguments. While the fragment is started, two
 * coroutines collect the view model's state and its one-off events. States switch between a start
 * layout and a countdown layout, and they show or dismiss a single tagged loading dialog. Events
 * show error dialogs or open the share sheet. Button clicks only call the view model, and their
 * results come back through those two streams.
 */
package com.cyvilio.native_tanktaler_android.feature.follow_me

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentFollowMeBinding
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIEvent
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIState
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.core.common.util.functions.showGeneralToast
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.dialogs.RydLoadingDialogFragment
import com.cyvilio.ui_library.viewBinding
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FollowMeFragment : Fragment(R.layout.fragment_follow_me), RydDialogFragment.OnSecondaryButtonClickListener {

    private val viewBinding by viewBinding(FragmentFollowMeBinding::bind)
    /**
     * The car id is read from the arguments when the view model is first accessed; if there are no
     * arguments, null is passed to the view model's parameters.
     */
    private val viewModel: FollowMeViewModel by viewModel {
        parametersOf(arguments?.let { FollowMeFragmentArgs.fromBundle(it).carThingId })
    }

    private var uiStateJob: Job? = null
    private var uiEventJob: Job? = null

    override fun onStart() {
        super.onStart()

        // Both collectors are launched here and cancelled in onStop, so each return to the started
        // state creates fresh jobs rather than stacking extra collectors.
        uiStateJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect {
                when (it) {
                    // NotActive and Active look up the loading dialog by tag and dismiss it; the
                    // safe cast makes this a no-op when no dialog is showing.
                    FollowMeUIState.NotActive -> {
                        (childFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS) as? DialogFragment)?.dismiss()
                        showStartState()
                    }
                    FollowMeUIState.Starting -> {
                        showProgressDialog()
                        showStartState()
                    }
                    is FollowMeUIState.Active -> {
                        (childFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS) as? DialogFragment)?.dismiss()
                        showTimer(it.endTime)
                        // The listener is set again on every Active emission, so the share button
                        // always uses the link from the latest state.
                        viewBinding.followMeShareLink.setOnClickListener { _ -> shareText(it.shareLink) }
                    }
                    is FollowMeUIState.Extending -> {
                        showProgressDialog()
                        showTimer(it.endTime)
                    }
                    is FollowMeUIState.Stopping -> {
                        showProgressDialog()
                        showTimer(it.endTime)
                    }
                }
            }
        }

        uiEventJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect {
                when (it) {
                    FollowMeUIEvent.ExtendFailed -> {
                        RydDialogFragment.Builder().apply {
                            setTitleResId(R.string.FOLLOW_ME_extend_error_title)
                            setTextResId(R.string.GENERAL_please_try_again)
                            setImageResId(R.drawable.ic_error_large)
                            setButtonTextResId(R.string.GENERAL_btn_ok)
                        }.show(childFragmentManager, DIALOG_TAG_EXTEND_FAILED)
                    }
                    // Only this dialog has a secondary Retry button; its tag routes that click to
                    // onSecondaryButtonClick.
                    FollowMeUIEvent.StartFailed -> {
                        RydDialogFragment.Builder().apply {
                            setTitleResId(R.string.FOLLOW_ME_start_error_title)
                            setImageResId(R.drawable.ic_error_large)
                            setButtonTextResId(R.string.GENERAL_btn_cancel)
                            setSecondaryButtonTextResId(R.string.GENERAL_btn_retry)
                        }.show(childFragmentManager, DIALOG_TAG_START_FAILED)
                    }
                    is FollowMeUIEvent.StartSuccess -> {
                        // A successful start opens the share sheet at once, and shareText then
                        // navigates away from this screen.
                        shareText(it.shareLink)
                    }
                    FollowMeUIEvent.StopFailed -> {
                        RydDialogFragment.Builder().apply {
                            setTitleResId(R.string.FOLLOW_ME_stop_error_title)
                            setTextResId(R.string.GENERAL_please_try_again)
                            setImageResId(R.drawable.ic_error_large)
                            setButtonTextResId(R.string.GENERAL_btn_ok)
                        }.show(childFragmentManager, DIALOG_TAG_STOP_FAILED)
                    }
                }
            }
        }
    }

    /**
     * Cancelling the jobs ends both collections; onStart assigns new jobs to the same fields.
     */
    override fun onStop() {
        super.onStop()
        uiStateJob?.cancel()
        uiEventJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.followMeNavBar.setLeftButtonOnClickListener {
            findNavController().popBackStack()
        }
        viewBinding.followMeStart.setOnClickListener {
            viewModel.startFollowMe()
        }
        viewBinding.followMeStop.setOnClickListener {
            viewModel.stopFollowMe()
        }
        viewBinding.followMeExtend.setOnClickListener {
            viewModel.extendFollowMe()
        }
    }

    /**
     * The chooser is started from the fragment's context, and navigation to car details follows on
     * every path.
     */
    private fun shareText(text: String?) {
        val applicationContext = requireContext()
        // For null or empty text, a toast is shown instead of the chooser, but the navigation
        // below still runs.
        if (text.isNullOrEmpty()) {
            RydLog.log(ExternalAppsLauncher.TAG, "NOT sharing empty or null text.")
            showGeneralToast(applicationContext)
        } else {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
            }

            // With a null title, the system chooser uses its default heading.
            val shareIntent = Intent.createChooser(sendIntent, null)
            try {
                applicationContext.startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                RydLog.log(ExternalAppsLauncher.TAG, "Could not find activity to handle ACTION_SENDTO mailto: query")
            }
        }
        // This runs after every share attempt, including empty text or a missing handler. It is
        // reached both from StartSuccess and from the share button in the Active state.
        findNavController().navigate(ActionOnlyNavDirections(R.id.action_followMeFragment_to_home_car_details))
    }

    /**
     * Show Progress dialog.
     */
    private fun showProgressDialog() {
        // The tag check stops repeated Starting, Extending or Stopping emissions from stacking
        // several loading dialogs.
        if (childFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS) == null) {
            RydLoadingDialogFragment().show(childFragmentManager, DIALOG_TAG_PROGRESS)
        }
    }

    /**
     * Start the Timer, change buttons.
     */
    private fun showTimer(endTime: Long) = with(viewBinding) {
        followMeTimerTextView.isVisible = true
        followMeStart.isVisible = false
        followMeExtend.isVisible = true
        followMeShareLink.isVisible = true
        followMeStop.isVisible = true
        followMeTimerTextView.setAdditionalTimerFormattedStringResId(R.string.countdown_formatted_text_remaining)
        followMeTimerTextView.setEndTime(endTime)
    }

    /**
     * Change buttons.
     */
    private fun showStartState() = with(viewBinding) {
        // Hides the countdown and every session button except start.
        followMeTimerTextView.isVisible = false
        followMeStart.isVisible = true
        followMeExtend.isVisible = false
        followMeShareLink.isVisible = false
        followMeStop.isVisible = false
    }

    /**
     * On secondary button click.
     */
    override fun onSecondaryButtonClick(dialogTag: String, bundle: Bundle?) {
        // Only the start-failure tag is handled; a secondary click from any other dialog is
        // ignored.
        when (dialogTag) {
            DIALOG_TAG_START_FAILED -> {
                // retry start
                viewModel.startFollowMe()
            }
        }
    }

    companion object {
        /**
         * These tags name dialogs in childFragmentManager. The progress tag is used to find and
         * dismiss the loading dialog, and the start-failure tag routes the retry click.
         */
        private const val DIALOG_TAG_PROGRESS = "DIALOG_TAG_PROGRESS"
        private const val DIALOG_TAG_START_FAILED = "DIALOG_TAG_START_FAILED"
        private const val DIALOG_TAG_EXTEND_FAILED = "DIALOG_TAG_EXTEND_FAILED"
        private const val DIALOG_TAG_STOP_FAILED = "DIALOG_TAG_STOP_FAILED"
    }
}
