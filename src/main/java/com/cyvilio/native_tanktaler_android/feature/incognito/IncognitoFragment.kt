/*
 * Drives a screen that lets the user start, stop or extend an incognito session for the car given
 * by the carThingId navigation argument, handing each button press to IncognitoViewModel. While
 * the fragment is started, it collects the view model's state flow and switches between an idle
 * layout (start button only) and an active layout (timer, extend and stop). During the Starting,
 * Extending and Stopping states it also shows a shared loading dialog. A second flow of one-off
 * events moves on after a successful start or shows an error dialog after a failed action, and the
 * retry button of the start-failure dialog comes back through onSecondaryButtonClick into
 * startIncognito.
 */
package com.cyvilio.native_tanktaler_android.feature.incognito

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentIncognitoBinding
import com.cyvilio.native_tanktaler_android.feature.incognito.model.IncognitoUIEvent
import com.cyvilio.native_tanktaler_android.feature.incognito.model.IncognitoUIState
import com.cyvilio.ui_library.viewBinding
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.dialogs.RydLoadingDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class IncognitoFragment : Fragment(R.layout.fragment_incognito), RydDialogFragment.OnSecondaryButtonClickListener {

    private val viewBinding: FragmentIncognitoBinding by viewBinding(FragmentIncognitoBinding::bind)

    /**
     * The id is read only when arguments exist; without arguments null is passed as the view model
     * parameter.
     */
    private val viewModel: IncognitoViewModel by viewModel {
        parametersOf(this.arguments?.let { IncognitoFragmentArgs.fromBundle(it).carThingId })
    }

    /**
     * Kept so onStop can cancel collection; each onStart replaces both jobs with new ones.
     */
    private var uiStateJob: Job? = null
    private var uiEventJob: Job? = null

    override fun onStart() {
        super.onStart()

        // Launched on the view lifecycle scope so collection also ends if the view is destroyed,
        // and cancelled in onStop so a stopped fragment gets no UI updates.
        this.uiStateJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect(::onUIStateChanged)
        }

        this.uiEventJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect(::onUIEvent)
        }
    }

    override fun onStop() {
        super.onStop()

        this.uiStateJob?.cancel()
        this.uiEventJob?.cancel()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Listeners are set once per created view here, not on every start, so a click never
        // triggers an action twice.
        this.viewBinding.incognitoNavBar.setLeftButtonOnClickListener {
            findNavController().navigateUp()
        }
        this.viewBinding.incognitoStart.setOnClickListener {
            viewModel.startIncognito()
        }
        this.viewBinding.incognitoStop.setOnClickListener {
            viewModel.stopIncognito()
        }
        this.viewBinding.incognitoExtend.setOnClickListener {
            viewModel.extendIncognito()
        }
    }

    /**
     * The e-call warning visibility is applied for every state before the branch. For example,
     * Stopping with an endTime keeps the active layout and timer visible under the progress
     * dialog, so the screen only switches to idle once NotActive arrives.
     */
    private fun onUIStateChanged(state: IncognitoUIState) {

        val eCallWarningTextViewVisibility = when (state.showECallWarning) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        this.viewBinding.incognitoECallWarningTextView.visibility = eCallWarningTextViewVisibility

        when (state) {
            is IncognitoUIState.Active -> {
                // The progress dialog is looked up by tag instead of being held in a field, so a
                // dialog restored by the fragment manager is still found and dismissed.
                val fragment = childFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS)
                if (fragment is DialogFragment)
                    fragment.dismiss()

                this.showActiveState(endTime = state.endTime)
            }
            is IncognitoUIState.Extending -> {
                this.showProgress()

                this.showActiveState(endTime = state.endTime)
            }
            is IncognitoUIState.Starting -> {
                // Starting has no end time to show yet, so the idle layout stays under the
                // progress dialog.
                this.showProgress()

                this.showIdleState()
            }
            is IncognitoUIState.Stopping -> {
                this.showProgress()

                this.showActiveState(endTime = state.endTime)
            }
            is IncognitoUIState.NotActive -> {
                val fragment = childFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS)
                if (fragment is DialogFragment)
                    fragment.dismiss()

                this.showIdleState()
            }
        }
    }

    private fun onUIEvent(event: IncognitoUIEvent) {

        when (event) {
            // A successful start leaves this screen for the car details destination through an
            // action id.
            IncognitoUIEvent.StartSuccess -> {
                this.findNavController().navigate(ActionOnlyNavDirections(R.id.action_incognitoFragment_to_home_car_details))
            }
            IncognitoUIEvent.StartFailed -> {
                // Only this dialog offers a retry secondary button, and its tag lets
                // onSecondaryButtonClick route the retry.
                RydDialogFragment.Builder().apply {
                    setTitleResId(R.string.INCOGNITO_start_error_title)
                    setImageResId(R.drawable.ic_error_large)
                    setButtonTextResId(R.string.GENERAL_btn_cancel)
                    setSecondaryButtonTextResId(R.string.GENERAL_btn_retry)
                }.show(childFragmentManager, DIALOG_TAG_START_FAILED)
            }
            IncognitoUIEvent.StopFailed -> {
                RydDialogFragment.Builder().apply {
                    setTitleResId(R.string.INCOGNITO_stop_error_title)
                    setTextResId(R.string.GENERAL_please_try_again)
                    setImageResId(R.drawable.ic_error_large)
                    setButtonTextResId(R.string.GENERAL_btn_ok)
                }.show(childFragmentManager, DIALOG_TAG_STOP_FAILED)
            }
            IncognitoUIEvent.ExtendFailed -> {
                RydDialogFragment.Builder().apply {
                    setTitleResId(R.string.INCOGNITO_extend_error_title)
                    setTextResId(R.string.GENERAL_please_try_again)
                    setImageResId(R.drawable.ic_error_large)
                    setButtonTextResId(R.string.GENERAL_btn_ok)
                }.show(childFragmentManager, DIALOG_TAG_EXTEND_FAILED)
            }
        }
    }

    /**
     * The stop and extend failure dialogs have no secondary button, so only the start-failure tag
     * starts an action; any other tag is ignored.
     */
    override fun onSecondaryButtonClick(dialogTag: String, bundle: Bundle?) {
        when (dialogTag) {
            DIALOG_TAG_START_FAILED -> viewModel.startIncognito()
        }
    }

    private fun showProgress() {
        // This check keeps a single loading dialog when Starting, Extending or Stopping states
        // repeat or follow each other; without it, each emission would stack another dialog.
        if (childFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS) == null)
            RydLoadingDialogFragment().show(childFragmentManager, DIALOG_TAG_PROGRESS)
    }

    private fun showActiveState(
        endTime: Long
    ) {
        this.viewBinding.incognitoTimerTextView.visibility = View.VISIBLE
        this.viewBinding.incognitoStart.visibility = View.GONE
        this.viewBinding.incognitoExtend.visibility = View.VISIBLE
        this.viewBinding.incognitoStop.visibility = View.VISIBLE
        this.viewBinding.incognitoTimerTextView.setAdditionalTimerFormattedStringResId(R.string.countdown_formatted_text_remaining)
        // endTime is passed to the timer view unchanged; this fragment does not read its unit.
        this.viewBinding.incognitoTimerTextView.setEndTime(endTime)
    }

    private fun showIdleState() {
        this.viewBinding.incognitoTimerTextView.visibility = View.GONE
        this.viewBinding.incognitoStart.visibility = View.VISIBLE
        this.viewBinding.incognitoExtend.visibility = View.GONE
        this.viewBinding.incognitoStop.visibility = View.GONE
    }

    /**
     * These tags link the show calls, the lookups by tag and onSecondaryButtonClick, so they must
     * stay distinct.
     */
    private companion object {

        const val DIALOG_TAG_PROGRESS = "DIALOG_TAG_PROGRESS"
        const val DIALOG_TAG_START_FAILED = "DIALOG_TAG_START_FAILED"
        const val DIALOG_TAG_STOP_FAILED = "DIALOG_TAG_STOP_FAILED"
        const val DIALOG_TAG_EXTEND_FAILED = "DIALOG_TAG_EXTEND_FAILED"
    }
}
