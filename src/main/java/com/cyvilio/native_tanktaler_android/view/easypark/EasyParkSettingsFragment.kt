/*
 * Shows the EasyPark settings screen for one car, driven by a view model that emits UI states and
 * one-shot events. Each state either leaves the screen, shows the terms/opt-in panel, or shows the
 * auto-stop settings panel. Taps on the opt-in button and on the auto-stop switch go to the view
 * model, and their outcome returns as a new state or as a failure event shown in a dialog. The
 * uiState field remembers the last panel tracked, so analytics log a screen view only when the
 * panel changes.
 */
package com.cyvilio.native_tanktaler_android.view.easypark

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.analytics.FirebaseScreenName
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIEvent
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIEvent.FailedToChangeSetting
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIEvent.FailedToOptIn
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIState
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIState.NotAvailable
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIState.NotOptedIn
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIState.Settings
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsViewModel
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkViewModelFactory
import com.cyvilio.native_tanktaler_android.util.functions.hideWithFade
import com.cyvilio.native_tanktaler_android.util.functions.showWithFade
import com.cyvilio.ryd.ui_library.RydDialogFragment
import kotlinx.android.synthetic.main.fragment_easy_park_settings.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class EasyParkSettingsFragment : Fragment(R.layout.fragment_easy_park_settings) {

	private val analyticsTracker: AnalyticsTracker by inject()

	/**
	 * Created lazily on first access, which is the first observe call in onViewCreated; when there
	 * are no arguments, the factory gets an empty id instead of null.
	 */
	private val viewModel: EasyParkSettingsViewModel by viewModels {
		val carThingId = arguments?.let { EasyParkSettingsFragmentArgs.fromBundle(it) }?.carThingId
		EasyParkViewModelFactory(
			get(),
			carThingId ?: "",
			Core.instance.things,
			get()
		)
	}

	/**
	 * Holds the last state that triggered a screen-tracking call; only NotOptedIn and Settings are
	 * stored, so NotAvailable never changes it.
	 */
	private var uiState: EasyParkSettingsUIState? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		easyParkSettingsToolbar.setLeftButtonOnClickListener {
			findNavController().navigateUp()
		}

		easyParkSettingsTermsCTAButton.setOnClickListener {
			viewModel.optIn()
			analyticsTracker.trackButtonClick(AnalyticsFeature.EasyPark, "optin")
		}

		// Observers are tied to viewLifecycleOwner so they stop with the view; null states are
		// ignored.
		viewModel.uiState.observe(viewLifecycleOwner) { state ->
			state?.let { onUIStateChanged(it) }
		}

		// A dialog is shown only when getIfNotHandled returns a non-null event.
		viewModel.uiEvent.observe(viewLifecycleOwner) { event ->
			event?.getIfNotHandled()?.let { showEvent(it) }
		}
	}

	/**
	 * Each failure event becomes an error dialog in childFragmentManager; both dialogs use the
	 * same tag.
	 */
	private fun showEvent(event: EasyParkSettingsUIEvent) {
		when (event) {
			FailedToOptIn -> {
				RydDialogFragment.Builder().apply {
					titleResId = R.string.EASYPARK_SETTINGS_terms_optin_error_title
					textResId = R.string.GENERAL_error_message_2
					imageResId = R.drawable.ic_error_large
					buttonTextResId = R.string.GENERAL_btn_ok
				}.show(childFragmentManager, EASY_PARK_OPTIN_ERROR_DIALOG_TAG)
			}

			FailedToChangeSetting -> {
				RydDialogFragment.Builder().apply {
					titleResId = R.string.GENERAL_error_title
					textResId = R.string.EASYPARK_SETTINGS_autostop_error_text
					imageResId = R.drawable.ic_error_large
					buttonTextResId = R.string.GENERAL_btn_ok
				}.show(childFragmentManager, EASY_PARK_OPTIN_ERROR_DIALOG_TAG)
			}
		}
	}

	/**
	 * Screen tracking compares types, not values: NotOptedIn(isOptingIn=false) followed by
	 * NotOptedIn(isOptingIn=true) logs one view, a later Settings logs a second, and a return to
	 * NotOptedIn logs a third.
	 */
	private fun onUIStateChanged(state: EasyParkSettingsUIState) {
		//	Track analytics
		if (state is NotOptedIn) {
			if (uiState !is NotOptedIn) {
				analyticsTracker.trackScreen(FirebaseScreenName.EASY_PARK_TERMS)
				uiState = state
			}
		} else if (state is Settings) {
			if (uiState !is Settings) {
				analyticsTracker.trackScreen(FirebaseScreenName.EASY_PARK_SETTINGS)
				uiState = state
			}
		}

		when (state) {
			// With no EasyPark available for this car, the screen closes itself.
			NotAvailable -> {
				findNavController().navigateUp()
			}

			is NotOptedIn -> {
				view?.setBackgroundResource(R.drawable.onboarding_gradient)

				// The visibility checks inside fadeIn and fadeOut let every state update call them
				// without restarting an animation already done.
				fadeIn(easyParkSettingsTermsContainer)
				fadeOut(easyParkSettingsContainer)

				// Uses the bundled terms URL when the state carries none.
				val url = state.url ?: getString(R.string.URL_TERMS_EASY_PARK)

				PlatformVersion.L0(
					easyParkSettingsTermsDescription,
					getString(R.string.EASYPARK_SETTINGS_terms_description, url),
					true
				)

				// While opt-in is pending, the button is emptied and disabled and a spinner takes
				// its place, so the request cannot be sent again by repeated taps.
				if (state.isOptingIn) {
					easyParkSettingsTermsCTAButton.apply {
						text = ""
						isEnabled = false
					}

					easyParkSettingsTermsCTAButtonProgress.apply {
						visibility = View.VISIBLE
					}
				} else {
					easyParkSettingsTermsCTAButton.apply {
						setText(R.string.EASYPARK_SETTINGS_terms_cta_button)
						isEnabled = true
					}

					easyParkSettingsTermsCTAButtonProgress.apply {
						visibility = View.GONE
					}
				}
			}

			is Settings -> {
				view?.setBackgroundResource(R.color.light_navy_blue)

				fadeIn(easyParkSettingsContainer)
				fadeOut(easyParkSettingsTermsContainer)

				// The listener is removed before isChecked is set, because setting it in code
				// would otherwise fire the listener and send the same value back to
				// setAutoStopEnabled.
				easyParkSettingsAutoStopSwitch.setOnCheckedChangeListener(null)

				if (state.isAutoStopEnabled != null) {
					easyParkSettingsAutoStopSwitch.isChecked = state.isAutoStopEnabled!!
					easyParkSettingsAutoStopSwitch.isEnabled = true

					easyParkSettingsAutoStopSwitch.setOnCheckedChangeListener { _, isChecked ->
						analyticsTracker.trackSwitchToggle(AnalyticsFeature.EasyPark, "toggleAutoStop", isChecked)
						viewModel.setAutoStopEnabled(isChecked)
					}
				} else {
					// With no value known, the switch is forced off and disabled, with no listener
					// attached.
					easyParkSettingsAutoStopSwitch.isChecked = false
					easyParkSettingsAutoStopSwitch.isEnabled = false
					easyParkSettingsAutoStopSwitch.setOnCheckedChangeListener(null)
				}

				if (state.isBusy) {
					// INVISIBLE keeps the switch's layout space, so the progress views appear
					// without shifting the row.
					easyParkSettingsAutoStopSwitch.visibility = View.INVISIBLE
					easyParkSettingsAutoStopSwitchProgress.visibility = View.VISIBLE
					easyParkSettingsAutoStopSwitchProgressText.visibility = View.VISIBLE
				} else {
					easyParkSettingsAutoStopSwitch.visibility = View.VISIBLE
					easyParkSettingsAutoStopSwitchProgress.visibility = View.GONE
					easyParkSettingsAutoStopSwitchProgressText.visibility = View.GONE
				}
			}
		}
	}

	// Hides the group animated, only if it is currently visible
	private fun fadeOut(group: ViewGroup) {
		if (group.visibility == View.VISIBLE) {
			group.hideWithFade(duration = 250L)
		}
	}

	// Shows the group animated, only if it is not visible yet
	private fun fadeIn(group: ViewGroup) {
		if (group.visibility != View.VISIBLE) {
			group.showWithFade(duration = 250L)
		}
	}

	companion object {
		/**
		 * Shared by both error dialogs.
		 */
		const val EASY_PARK_OPTIN_ERROR_DIALOG_TAG = "EASY_PARK_OPTIN_ERROR_DIALOG_TAG"
	}
}
