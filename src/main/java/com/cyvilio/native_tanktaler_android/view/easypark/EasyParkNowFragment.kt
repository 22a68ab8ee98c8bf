/*
 * Shows the parking state for one car. Every UI state emission hides the loading indicator and
 * shows the success layout filled with park zone, street and auto-stop text. Every UI event
 * switches to the failure layout, whose button retries with that event's dismiss id. The toolbar's
 * right button calls edit, and the success button calls stop.
 */
package com.cyvilio.native_tanktaler_android.view.easypark

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.analytics.FirebaseScreenName
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkNowViewModel
import com.cyvilio.ui_library.fadeIn
import com.cyvilio.ui_library.fadeOut
import com.cyvilio.ui_library.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EasyParkNowFragment : Fragment(R.layout.fragment_easy_park_now) {
    private val viewBinding by viewBinding(EasyParkNowBinder::bind)

    private val viewModel: EasyParkNowViewModel by viewModel {
        // Without arguments, null is passed as the car id to the view model factory.
        parametersOf(arguments?.let { EasyParkNowFragmentArgs.fromBundle(it).carThingId })
    }

    private val analyticsTracker: AnalyticsTracker by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.easyParkNowToolbar.setRightButtonOnClickListener { viewModel.edit() }
        // This runs on every emission and hides the failure layout, so a new state that arrives
        // after a failure returns the screen to the success view.
        viewModel.publicUiState.observe(viewLifecycleOwner) { uiState ->
            hideLoadingIndicator()
            viewBinding.easyParkNowFailureLayout.root.isVisible = false
            viewBinding.easyParkNowSuccessLayout.root.isVisible = true
            viewBinding.easyParkNowSuccessLayout.easyParkNowSuccessParkZone.text = uiState.parkZone
            viewBinding.easyParkNowSuccessLayout.easyParkNowSuccessStreet.text = uiState.street
            viewBinding.easyParkNowSuccessLayout.easyParkNowSuccessAutoStop.text = uiState.autoStop
        }
        viewModel.publicUiEvents.observe(viewLifecycleOwner) { event ->
            showFailureScreen(event.dismissEventId)
        }
        viewBinding.easyParkNowSuccessLayout.easyParkNowSuccessButton.setOnClickListener { viewModel.stop() }
        analyticsTracker.logScreenView(FirebaseScreenName.EASY_PARK_PARKING)
    }

    /**
     * The failure layout fades in, while the success layout is hidden immediately without a fade.
     */
    fun showFailureScreen(dismissEventId: String) {
        viewBinding.easyParkNowFailureLayout.root.fadeIn(window = 250)
        viewBinding.easyParkNowSuccessLayout.root.isVisible = false
        // The listener is replaced on each failure event, so retry always receives the dismiss id
        // of the most recent event.
        viewBinding.easyParkNowFailureLayout.easyParkNowFailureButton.setOnClickListener { viewModel.retry(dismissEventId) }
    }

    fun hideLoadingIndicator() {
        // This is called on every state emission, so the fade-out can run again on an indicator
        // that is already hidden.
        viewBinding.easyParkNowLoadingProgress.fadeOut(window = 250)
    }
}
