/*
 * Shows the selected car's details on a Compose screen and turns each action on that screen into a
 * dialog, an activity start or a navigation. The view model supplies the details as LiveData. The
 * screen observes it in onCreateView, and onResume reloads it every time the fragment comes back,
 * so nothing is drawn until a non-null value arrives. The Follow Me and Incognito handlers choose
 * an error dialog or a navigation by the ordinal of a state enum, so reordering that enum's
 * constants changes which branch runs. The accident report flow is split in two: the click shows a
 * loading dialog under a fixed tag and asks the core module for a URL, naming this fragment as
 * listener, and both listener callbacks later find that dialog by the same tag and dismiss it.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccidentReport
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformation
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.CarDetailsScreen
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm.EnableNotificationsDialog
import com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm.GpsAlarmSettingsActivity
import com.cyvilio.native_tanktaler_android.view.util.GenericWebActivity
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.view.util.functions.MapNavigationLauncher
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.showGeneralToast
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.dialogs.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("unused")
class CarDetailsFragment : Fragment(), CoreModuleAccidentReport.IAccidentReportUrlListener {

    /**
     * Koin resolves this on first use; in this fragment it only records the accident report and
     * travel info button clicks.
     */
    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Lazy because requireActivity throws until the fragment is attached; the first read happens
     * when the view model is created, which is inside the composition.
     */
    private val uiStorage by lazy {
        UIStorage.fromContext(requireActivity())
    }

    /**
     * Koin hands uiStorage to the view model's factory as a parameter, so the view model cannot be
     * created before the fragment has an activity.
     */
    private val carDetailsViewModel: CarDetailsViewModel by viewModel {
        parametersOf(uiStorage)
    }

    /**
     * The whole UI is a ComposeView created in code and returned as the fragment's root view, with
     * no XML layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // observeAsState yields null until the LiveData holds a value, and it recomposes on
            // each later update, including the ones triggered from onResume.
            val carDetails by carDetailsViewModel.carDetails.observeAsState()
            // Coroutines launched from this scope are cancelled when the composition leaves, for
            // example when the view is destroyed.
            val coroutineScope = rememberCoroutineScope()

            MobileAppTheme {
                // While carDetails is null the theme wraps no content, so the screen stays empty
                // instead of showing defaults.
                carDetails?.let {
                    CarDetailsScreen(
                        carDetailsEntity = it,
                        onShowNotificationSettingsDialog = {
                            coroutineScope.launch {
                                // childFragmentManager ties the dialog's lifetime to this fragment
                                // rather than to the activity.
                                EnableNotificationsDialog().show(childFragmentManager, "DIALOG_TAG_ENABLE_NOTIFICATIONS")
                            }
                        },
                        onNextCarClick = {
                            coroutineScope.launch {
                                // The next and previous car arrows only differ in the direction: 1
                                // for next, -1 for previous.
                                carDetailsViewModel.coreModuleThings.switchCar(1)
                            }
                        },
                        onPreviousCarClick = {
                            coroutineScope.launch {
                                carDetailsViewModel.coreModuleThings.switchCar(-1)
                            }
                        },
                        onAccidentReportClick = { thingId ->
                            analyticsTracker.logButtonClick(AnalyticsFeature.Sponsors, "accidentReport")
                            RydLoadingDialogFragment().show(childFragmentManager, "DIALOG_TAG_START_ACCIDENT_REPORT")
                            Core.instance.accidentReport.requestAccidentReportUrl(thingId, this@CarDetailsFragment)
                        },
                        onTripDetailsClick = { (thingId, eventToScrollTo) ->
                            startActivity(
                                EventDetailsActivity.createIntent(
                                    requireContext(),
                                    EventFilter.DEFAULT.withThingId(thingId),
                                    eventToScrollTo
                                )
                            )
                        },
                        onGPSAlarmAdjustClick = { thingId ->
                            val intent = Intent(context, GpsAlarmSettingsActivity::class.java)
                            intent.putExtra("extraThingId", thingId)
                            startActivity(intent)
                        },
                        onFollowMeClick = { state, carThingId ->
                            when (state.ordinal) {
                                // dongle unplugged
                                0 -> {
                                    // Same builder pattern as every error dialog here: title,
                                    // text, large error image and an OK button, shown through the
                                    // child fragment manager.
                                    RydDialogFragment.Builder()
                                        .apply {
                                            titleResId = R.string.FOLLOW_ME_error_na_title
                                            textResId = R.string.FOLLOW_ME_error_na_dongle_unplugged
                                            imageResId = R.drawable.ic_error_large
                                            buttonTextResId = R.string.GENERAL_btn_ok
                                        }
                                        .show(childFragmentManager, "DIALOG_TAG_FOLLOW_ME_ERROR_INCOGNITO")
                                }
                                // incognito active
                                2 -> {
                                    // Differs from the unplugged case only in its text; both use
                                    // the same "not available" title.
                                    RydDialogFragment.Builder()
                                        .apply {
                                            titleResId = R.string.FOLLOW_ME_error_na_title
                                            textResId = R.string.FOLLOW_ME_error_na_incognito
                                            imageResId = R.drawable.ic_error_large
                                            buttonTextResId = R.string.GENERAL_btn_ok
                                        }
                                        .show(childFragmentManager, "DIALOG_TAG_FOLLOW_ME_ERROR_INCOGNITO")
                                }
                                else -> {
                                    // Every ordinal other than 0 and 2 lands here, so state 1 and
                                    // any state from 3 upward open Follow Me for the given car
                                    // thing id through the generated Safe Args directions.
                                    findNavController().navigate(CarDetailsFragmentDirections.actionHomeCarDetailsToFollowMeFragment(carThingId))
                                }
                            }
                        },
                        onTravelInformationClick = {
                            analyticsTracker.logButtonClick(AnalyticsFeature.Sponsors, "travelInfo")

                            val url = CarThingFeatureTravelInformation.URL
                            val title = requireContext().getString(R.string.TRAVEL_INFO_CARD_title)

                            GenericWebActivity.start(requireContext(), url, title)
                        },
                        onContactLinkClicked = { action ->
                            when (action.type.ordinal) {
                                // telephone
                                0 -> {
                                    // action.text carries different data in each branch: here a
                                    // phone number, below a URL, an address or an e-mail address.
                                    ExternalAppsLauncher.dialNumber(requireContext(), action.text)
                                }
                                // web link
                                1 -> {
                                    WebUtils.openUrlInBrowser(requireContext(), action.text, false)
                                }
                                // address
                                2 -> {
                                    val context = requireContext()
                                    val addressQuery = action.text
                                    // isBlank also rejects whitespace-only input such as "  ", so
                                    // a geo intent with an empty query is never sent; the user
                                    // sees the general toast instead.
                                    if (addressQuery.isBlank()) {
                                        RydLog.logWarning(MapNavigationLauncher.TAG, "Not opening address query that is null or empty.")
                                        showGeneralToast(context)
                                    } else {
                                        val uri = try {
                                            // Coordinates 0,0 with a q parameter make the map app
                                            // search for the text, and Uri.encode escapes it
                                            // first, so "Main St 1" becomes "Main%20St%201".
                                            Uri.parse("geo:0,0?q=" + Uri.encode(addressQuery))
                                        } catch (e: Exception) {
                                            RydLog.logWarning(MapNavigationLauncher.TAG, "Failed to parse address query")
                                            showGeneralToast(context)
                                            // A null uri makes the check below skip the activity
                                            // start, because the toast has already been shown.
                                            null
                                        }
                                        if (uri != null) {
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            intent.data = uri
                                            try {
                                                // A geo ACTION_VIEW needs an installed app that
                                                // handles it; if none exists the exception is only
                                                // logged, and unlike the blank and parse failures no
                                                // toast appears.
                                                context.startActivity(intent)
                                            } catch (e: ActivityNotFoundException) {
                                                RydLog.logWarning(
                                                    MapNavigationLauncher.TAG,
                                                    "Could not find activity to handle ACTION_VIEW geo: query"
                                                )
                                            }
                                        }
                                    }
                                }
                                // e-mail
                                3 -> {
                                    // Only the address text is given; the two trailing arguments
                                    // are left null.
                                    ExternalAppsLauncher.sendEmail(requireContext(), action.text, null, null)
                                }
                            }
                        },
                        onIncognitoClick = { state, carThingId ->
                            when (state.ordinal) {
                                // dongle unplugged
                                0 -> {
                                    // Each Incognito error dialog has its own tag, so every one
                                    // can be found or replaced in the child fragment manager on
                                    // its own.
                                    RydDialogFragment.Builder()
                                        .apply {
                                            titleResId = R.string.INCOGNITO_error_na_dongle_unplugged_title
                                            textResId = R.string.INCOGNITO_error_na_dongle_unplugged_description
                                            imageResId = R.drawable.ic_error_large
                                            buttonTextResId = R.string.GENERAL_btn_ok
                                        }
                                        .show(childFragmentManager, "DIALOG_TAG_INCOGNITO_ERROR_DONGLE_UNPLUGGED")
                                }
                                // follow me active
                                1 -> {
                                    // Ordinal 1 is an error here, while in the Follow Me handler
                                    // the same ordinal falls through to navigation.
                                    RydDialogFragment.Builder()
                                        .apply {
                                            titleResId = R.string.INCOGNITO_error_na_title
                                            textResId = R.string.INCOGNITO_error_na_follow_me_description
                                            imageResId = R.drawable.ic_error_large
                                            buttonTextResId = R.string.GENERAL_btn_ok
                                        }
                                        .show(childFragmentManager, "DIALOG_TAG_INCOGNITO_ERROR_FOLLOW_ME")
                                }
                                // pay as you drive
                                3 -> {
                                    // Ordinal 3 has a dedicated dialog only in this handler; the
                                    // Follow Me handler does not treat it specially.
                                    RydDialogFragment.Builder()
                                        .apply {
                                            titleResId = R.string.INCOGNITO_error_na_title
                                            textResId = R.string.INCOGNITO_error_na_payasyourdrive_description
                                            imageResId = R.drawable.ic_error_large
                                            buttonTextResId = R.string.GENERAL_btn_ok
                                        }
                                        .show(childFragmentManager, "DIALOG_TAG_INCOGNITO_ERROR_PAYASYOUDRIVE")
                                }
                                else -> {
                                    // Reached for ordinal 2 and for any ordinal above 3, opening
                                    // the Incognito screen for the car thing id.
                                    findNavController().navigate(
                                        CarDetailsFragmentDirections.actionHomeCarDetailsToIncognitoFragment(
                                            carThingId
                                        )
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs on first display and again whenever the fragment returns to the foreground, for example
     * after the GPS alarm settings or event details activity closes, so changes made there reach
     * the screen.
     */
    override fun onResume() {
        super.onResume()
        // The reload only feeds the carDetails LiveData; the composition picks up the new value
        // through its observer.
        carDetailsViewModel.updateCarDetails()
    }

    /**
     * Called by the core module when the URL request fails. The loading dialog is dismissed first
     * so the error dialog does not sit beneath it, and the ?. chain does nothing if no fragment
     * carries that tag.
     */
    override fun onAccidentReportFailed() {
        childFragmentManager.findFragmentByTag("DIALOG_TAG_START_ACCIDENT_REPORT")
            ?.let { it as DialogFragment }
            ?.dismiss()

        // Unlike the Follow Me and Incognito errors, this dialog sets no image.
        RydDialogFragment.Builder()
            .apply {
                titleResId = R.string.GENERAL_error_title
                textResId = R.string.CARINFO_dialog_accident_report_failed
                buttonTextResId = R.string.GENERAL_btn_ok
            }
            .show(childFragmentManager, "DIALOG_TAG_START_ACCIDENT_REPORT_FAILED")
    }

    /**
     * Success callback of the request started in onAccidentReportClick; the nullable url is passed
     * to the browser helper unchanged.
     */
    override fun onAccidentReportUrl(url: String?) {
        WebUtils.openUrlInBrowser(requireContext(), url, false)

        // The tag must match the one used when the loading dialog was shown in the click handler,
        // or the dialog would stay open after the browser starts.
        childFragmentManager.findFragmentByTag("DIALOG_TAG_START_ACCIDENT_REPORT")
            ?.let { it as DialogFragment }
            ?.dismiss()
    }
}
