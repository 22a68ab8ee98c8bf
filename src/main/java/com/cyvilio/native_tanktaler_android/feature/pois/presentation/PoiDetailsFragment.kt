/*
 * Shows the details of one point of interest, sends the user's taps to the view model's interactor
 * and redraws itself from what the view model emits. After the view is created, each button and
 * the pull-to-refresh gesture only call interactor methods. Two coroutines tied to the view
 * lifecycle then collect the view model's streams while the view is started. uiEvents triggers
 * one-off actions: the fuel payment flow, map navigation, a custom tab or a dialog. uiState
 * switches the whole screen between Loading, Data and Error. The injected PumpState is written
 * just before the payment screens are launched, so it holds the station the user chose to pay at.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentPoiDetailsBinding
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.OpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsFuelPricesEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIEvent
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.WeekDayEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.formatDistance
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.util.functions.buildStyledPrice
import com.cyvilio.native_tanktaler_android.view.tutorial.TutorialActivity
import com.cyvilio.native_tanktaler_android.view.util.functions.MapNavigationLauncher
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout is inflated through the Fragment constructor, and the fragment is its own refresh
 * listener, so a swipe on the refresh layout lands in onRefresh below.
 */
class PoiDetailsFragment : Fragment(R.layout.fragment_poi_details),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound to the view inflated from fragment_poi_details; it is read only inside onViewCreated
     * and the coroutines started there, which are scoped to the view's lifecycle.
     */
    private val viewBinding: FragmentPoiDetailsBinding by viewBinding(FragmentPoiDetailsBinding::bind)
    /**
     * Koin's viewModel delegate resolves the view model on first access; its interactor receives
     * every user action, and its uiEvents and uiState streams feed the two collectors.
     */
    private val viewModelLazy: PoiDetailsViewModel by viewModel()
    /**
     * Resolved lazily from Koin; it is written only in the payment branch, and its pumpInfo is
     * filled before either payment screen starts.
     */
    private val pumpStateLazy: PumpState by inject()

    /**
     * When the interactor holds no poiId the swipe does nothing. The spinner the gesture turned on
     * then stays on until a later Loading, Data or Error state sets isRefreshing.
     */
    override fun onRefresh() {
        viewModelLazy.interactor.poiId?.let {
            viewModelLazy.interactor.refresh(it)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        viewBinding.run {
            // None of these listeners decides anything itself. Each one just calls the interactor,
            // and the screen reacts only to what the view model later emits on uiEvents or
            // uiState.
            poiDetailsNavBar.setRightButtonOnClickListener {
                viewModelLazy.interactor.closeEvent()
            }

            poiDetailsTorriLorButton.setOnClickListener {
                viewModelLazy.interactor.onPayForFuelEvent()
            }

            poiDetailsNavigateLayout.poiDetailsNavigateButton.setOnClickListener {
                viewModelLazy.interactor.onNavigationButtonEvent()
            }

            poiDetailsOrderinoLayout.poiDetailsOrderinoButton.setOnClickListener {
                viewModelLazy.interactor.onOrderinoEvent()
            }

            poiDetailsPullToRefresh.setOnRefreshListener(this@PoiDetailsFragment)

            poiDetailsPullToRefresh.setColorSchemeResources(R.color.light_navy_blue)

            // launchWhenStarted suspends collection while the view is below STARTED, and the view
            // lifecycle scope cancels it in onDestroyView. Events are therefore never handled
            // while the fragment is stopped, and the binding is never touched after its view is
            // gone.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModelLazy
                    .uiEvents
                    .collect {
                        when (it) {
                            is PoiDetailsUIEvent.TorriLorPaymentEvent -> {
                                // Create PumpInfo and populate PumpState
                                pumpStateLazy.pumpInfo.value =
                                    PumpInfo(
                                        poiId = it.poiId,
                                        poiName = it.name,
                                        brand = it.brand,
                                        address = it.address,
                                        entryPoint = "POI_MODAL",
                                        isTorriLorAvailable = it.isTorriLorAvailable
                                    )

                                // The same bundle feeds both branches below, so the setup path and
                                // the direct path receive the same station details and the
                                // POI_DETAILS origin.
                                val poiBundle = TorriLorLauncher.createArguments(
                                    poiId = it.poiId,
                                    poiHasFuelPayment = it.isPaymentEnabled,
                                    poiName = it.name,
                                    poiBrand = it.brand,
                                    poiAddress = it.address,
                                    isTorriLorAvailable = it.isTorriLorAvailable,
                                    origin = TorriLorLauncher.LaunchOrigin.POI_DETAILS
                                )

                                // A user who still needs payment setup goes to TutorialActivity
                                // with a PayForFuel trigger that wraps the bundle. Everyone else
                                // opens the TorriLor screen straight away.
                                if (it.needsPaymentSetup) {
                                    TutorialActivity.createIntent(
                                        requireContext(),
                                        PaymentSetupTrigger.PayForFuel(poiBundle)
                                    )
                                        .let(::startActivity)
                                } else {
                                    startActivity(TorriLorLauncher.createIntent(requireContext(), poiBundle))
                                }
                            }

                            is PoiDetailsUIEvent.OnNavigationEvent -> {
                                // The latitude and longitude come from the event itself, not from
                                // the current uiState.
                                MapNavigationLauncher.openNavigation(
                                    requireContext(),
                                    it.latitude,
                                    it.longitude
                                )
                            }

                            is PoiDetailsUIEvent.OnOrderinoEvent -> {
                                // Opens the event's URL. The Data branch below hands orderinoUrl
                                // to warmUpCustomTab whenever it is non-empty and shows this
                                // button.
                                WebUtils.openCustomTab(requireActivity(), it.url, null)
                            }

                            // Matched by equality rather than by type, because this case carries
                            // no data. It shows a dialog on childFragmentManager under the tag
                            // EASTER_EGG_DIALOG_TAG.
                            PoiDetailsUIEvent.WTFNoPoiLocationEvent -> {
                                RydDialogFragment.Builder()
                                    .apply {
                                        drawableResourceId = R.drawable.did_you_test_this_feature
                                        messageString = "I forgot :("
                                    }
                                    .show(childFragmentManager, "EASTER_EGG_DIALOG_TAG")
                            }
                        }
                    }
            }

            // This runs as a second coroutine alongside the event collector, so state redraws and
            // one-off events are handled independently of each other.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModelLazy
                    .uiState
                    .collect { uiState ->
                        when (uiState) {
                            // Loading hides the content and the pay button and turns the spinner
                            // on. The no-internet layout is made INVISIBLE rather than GONE, so it
                            // still keeps its place in the layout.
                            PoiDetailsUIState.Loading -> {
                                viewBinding.apply {

                                    poiDetailsPullToRefresh.isRefreshing = true

                                    poiDetailsScrollView.visibility = View.GONE
                                    poiDetailsTorriLorButton.visibility = View.GONE
                                    poiDetailsNoInternetLayout.root.visibility = View.INVISIBLE
                                }
                            }
                            is PoiDetailsUIState.Data -> {
                                // When locationAnnotation is null, the map block is removed
                                // completely. Otherwise its marker icon is picked here and a
                                // snapshot is loaded into it.
                                val location = uiState.entity.locationAnnotation

                                viewBinding.apply {
                                    poiDetailsPullToRefresh.isRefreshing = false

                                    poiDetailsScrollView.visibility = View.VISIBLE
                                    poiDetailsNoInternetLayout.root.visibility = View.GONE

                                    if (location == null) {
                                        poiDetailsMapContainer.visibility = View.GONE
                                    } else {
                                        // INVISIBLE keeps the container's space while the snapshot
                                        // loads. PoiDetailsMapSnapshotCallback then fades it in on
                                        // success or sets it to gone on error. Clearing the image
                                        // first means an earlier snapshot never shows during a
                                        // reload.
                                        poiDetailsMapContainer.visibility = View.INVISIBLE
                                        poiDetailsMapSnapShot.setImageDrawable(null)
                                        // The order matters. Aral wins over TorriLor, so an Aral
                                        // station with TorriLor still gets the Aral icon, and the
                                        // plain icon is only the fallback.
                                        when {
                                            location.isAral && location.isTorriLor -> {
                                                poiDetailsMapAnnotation.setImageResource(R.drawable.ic_poi_aral)
                                            }
                                            location.isTorriLor -> {
                                                poiDetailsMapAnnotation.setImageResource(R.drawable.ic_poi_station_torrilor)
                                            }
                                            location.isAral -> {
                                                poiDetailsMapAnnotation.setImageResource(R.drawable.ic_poi_aral)
                                            }
                                            else -> {
                                                poiDetailsMapAnnotation.setImageResource(R.drawable.ic_poi_station_normal)
                                            }
                                        }
                                        // post delays the load until after the pending layout
                                        // pass. fit() then scales the image to the ImageView's
                                        // measured bounds, and centerCrop fills them. Here this is
                                        // the binding from apply, which the callback needs in
                                        // order to show or hide the container.
                                        poiDetailsMapContainer.post {
                                            Picasso.get().load("https://google_maps_snapshot_query")
                                                .fit()
                                                .centerCrop()
                                                .into(poiDetailsMapSnapShot, PoiDetailsMapSnapshotCallback(this))
                                        }
                                    }

                                    poiDetailsNavigateLayout.apply {
                                        // uppercase() ignores locale, so a brand such as "Aral" or
                                        // "aral" becomes "ARAL" and matches; any other brand
                                        // leaves the icon as it is.
                                        if (uiState.entity.brand.uppercase()
                                                .equals("ARAL")
                                        ) poiDetailsIcon.setImageResource(R.drawable.ic_poi_aral)

                                        poiDetailsName.text = uiState.entity.brand
                                        poiDetailsAddress.text = uiState.entity.address
                                        // The distance text is formatted with this fragment's
                                        // resources by formatDistance.
                                        poiDetailsButtonTextView.text = formatDistance(uiState.entity.distance, resources)
                                    }

                                    poiDetailsPriceLayout.apply {
                                        when (val fuelPrices = uiState.entity.fuelPrices) {
                                            is PoiDetailsFuelPricesEntity.Available -> {
                                                root.visibility = View.VISIBLE

                                                poiDetailsPriceTorriLorNoPricesNotification.visibility = View.GONE

                                                // isVisible maps false to GONE, so the
                                                // refresh-failed notice takes no space unless
                                                // showRefreshFailedNotification is set.
                                                poiDetailsPriceRefreshFailedNotification.isVisible = fuelPrices.showRefreshFailedNotification

                                                poiDetailsPricesGroup.visibility = View.VISIBLE
                                                root.visibility = View.VISIBLE

                                                // Exactly indices 0, 1 and 2 are read. Available
                                                // therefore needs at least three pairs, and fewer
                                                // would throw IndexOutOfBoundsException. Any pairs
                                                // beyond the third are ignored. In each pair, first
                                                // gives the label resource and second is styled by
                                                // buildStyledPrice.
                                                poiDetailsPrimaryPriceTitle.text =
                                                    getString(fuelPrices.prices[0].first.labelResId)
                                                poiDetailsPrimaryPriceText.text =
                                                    fuelPrices.prices[0].second.buildStyledPrice()

                                                poiDetailsSecondaryPriceTitle.text =
                                                    getString(fuelPrices.prices[1].first.labelResId)
                                                poiDetailsSecondaryPriceText.text =
                                                    fuelPrices.prices[1].second.buildStyledPrice()

                                                poiDetailsTertiaryPriceTitle.text =
                                                    getString(fuelPrices.prices[2].first.labelResId)
                                                poiDetailsTertiaryPriceText.text =
                                                    fuelPrices.prices[2].second.buildStyledPrice()
                                            }

                                            // No prices and no TorriLor notice: the whole price
                                            // block collapses.
                                            PoiDetailsFuelPricesEntity.NotAvailable -> {
                                                root.visibility = View.GONE
                                            }

                                            // For TorriLor stations without prices, the notice
                                            // replaces the price rows.
                                            PoiDetailsFuelPricesEntity.TorriLorInformation -> {
                                                root.visibility = View.VISIBLE
                                                poiDetailsPriceTorriLorNoPricesNotification.visibility = View.VISIBLE

                                                poiDetailsPriceRefreshFailedNotification.visibility = View.GONE

                                                poiDetailsPricesGroup.visibility = View.GONE
                                            }
                                        }
                                    }

                                    // An empty openingHours list shows the not-available layout
                                    // instead of the hours block.
                                    if (uiState.entity.openingHours.isEmpty()) {
                                        poiDetailsOpenHoursNotAvailableLayout.root.visibility = View.VISIBLE
                                        poiDetailsOpenHoursLayout.root.visibility = View.GONE
                                    } else {
                                        poiDetailsOpenHoursNotAvailableLayout.root.visibility = View.GONE
                                        poiDetailsOpenHoursLayout.apply {
                                            // Old rows are removed first, so each Data state
                                            // rebuilds the list rather than appending to rows from
                                            // an earlier emission.
                                            poiDetailsOpenHoursDailyContainer.removeAllViews()
                                            if (uiState.entity.openingHours.isEmpty()) {
                                                root.visibility = View.GONE
                                            } else {
                                                root.visibility = View.VISIBLE
                                                // The inflater uses the container's context, so each
                                                // row inflates with the same theme as its parent.
                                                val inflater =
                                                    LayoutInflater
                                                        .from(poiDetailsOpenHoursDailyContainer.context)

                                                // Each pair is a day or day range plus its hours.
                                                // For example, a WeekInterval from one day to
                                                // another gives a title made of the two day strings
                                                // joined by " - ", and a TimeInterval gives its text
                                                // unchanged.
                                                uiState.entity.openingHours
                                                    .forEach { pair ->
                                                        val dayString =
                                                            when (val weekDayInterval = pair.first) {
                                                                is WeekDayEntity.WeekDay -> {
                                                                    getString(weekDayInterval.week.resId)
                                                                }

                                                                is WeekDayEntity.WeekInterval -> {
                                                                    "${getString(weekDayInterval.from.resId)} - ${getString(weekDayInterval.to.resId)}"
                                                                }
                                                            }
                                                        val hoursString =
                                                            when (val weekdayInterval = pair.second) {
                                                                is OpeningHourEntity.NonStop -> {
                                                                    // NonStop entries show the GENERAL_twenty_four_hours
                                                                    // string instead of a time range.
                                                                    getString(R.string.GENERAL_twenty_four_hours)
                                                                }

                                                                is OpeningHourEntity.TimeInterval -> {
                                                                    weekdayInterval.text
                                                                }
                                                            }
                                                        // attachToRoot is false, so the row is added
                                                        // explicitly below. The parent is still passed so
                                                        // the inflater can build layout params, and addView
                                                        // then replaces them with full width and wrapped
                                                        // height.
                                                        val itemView =
                                                            inflater.inflate(
                                                                R.layout.poi_details_open_hours_day_item_layout,
                                                                poiDetailsOpenHoursDailyContainer,
                                                                false
                                                            )
                                                        itemView.findViewById<TextView>(R.id.poiDetailsOpeningHourDayTitle).text =
                                                            dayString
                                                        itemView.findViewById<TextView>(R.id.poiDetailsOpeningHourDayText).text =
                                                            hoursString
                                                        poiDetailsOpenHoursDailyContainer.addView(
                                                            itemView,
                                                            LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                                            )
                                                        )
                                                    }
                                            }
                                        }
                                    }

                                    // A non-empty orderinoUrl shows the Orderino button and passes
                                    // the URL to warmUpCustomTab before any tap.
                                    if (uiState.entity.orderinoUrl.isNotEmpty()) {
                                        poiDetailsOrderinoLayout.root.visibility = View.VISIBLE
                                        WebUtils.warmUpCustomTab(
                                            requireActivity(),
                                            uiState.entity.orderinoUrl
                                        )
                                    } else {
                                        poiDetailsOrderinoLayout.root.visibility = View.GONE
                                    }

                                    // isVisible maps false to GONE, so the pay button takes no
                                    // space when TorriLor is unavailable.
                                    poiDetailsTorriLorButton.isVisible = uiState.entity.isTorriLorAvailable

                                    // The offline notice follows showOffline on every Data redraw.
                                    if (uiState.entity.showOffline) {
                                        poiDetailsOfflineLayout.root.visibility = View.VISIBLE
                                    } else {
                                        poiDetailsOfflineLayout.root.visibility = View.GONE
                                    }

                                    // reportProblemUrl may be null. Null and empty both hide the
                                    // button. When it is shown, its listener only calls the
                                    // interactor, which handles the report itself.
                                    uiState.entity.reportProblemUrl
                                        .let {
                                            if (it.isNullOrEmpty()) {
                                                poiDetailsReportProblemButton.visibility = View.GONE
                                            } else {
                                                poiDetailsReportProblemButton.visibility = View.VISIBLE
                                                poiDetailsReportProblemButton.setOnClickListener {
                                                    viewModelLazy.interactor.onReportProblemEvent()
                                                }
                                            }
                                        }
                                }
                            }

                            // Error hides the same views as Loading, stops the spinner and shows
                            // the no-internet layout in the space Loading kept free.
                            PoiDetailsUIState.Error -> {
                                viewBinding.apply {
                                    poiDetailsPullToRefresh.isRefreshing = false

                                    poiDetailsScrollView.visibility = View.GONE
                                    poiDetailsTorriLorButton.visibility = View.GONE
                                    poiDetailsNoInternetLayout.root.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
            }
        }
    }
}
