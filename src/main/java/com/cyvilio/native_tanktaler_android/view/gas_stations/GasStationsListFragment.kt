/*
 * Shows the gas stations near the current car in a pull-to-refresh list and routes a tap on a
 * station to payment, payment setup, cost entry or navigation. onViewCreated needs a current car
 * and leaves the screen without one. With a car, it wires the toolbar, refresh control and
 * adapter, then observes the POI collection held by an activity-scoped view model. onRefresh asks
 * that view model to load POIs around the car or the device, and each Loading, Data or Error state
 * it emits drives the loading overlay, the empty-text view and the adapter's contents.
 * onGasStationClick reads the stored car and a fresh TorriLor proxy to pick the next screen.
 */
package com.cyvilio.native_tanktaler_android.view.gas_stations

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.Coordinates
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.Location
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.poi.repository.BasicPoiRepository
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.PoisViewModel
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.PoisViewModelFactory
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.gas_stations.adapter.GasStationsAdapter
import com.cyvilio.native_tanktaler_android.view.main.MainToolbarConfigurator
import com.cyvilio.native_tanktaler_android.view.pay.PayActivity
import com.cyvilio.native_tanktaler_android.view.payment_setup.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivity
import com.cyvilio.native_tanktaler_android.view.tutorial.TutorialActivity
import com.cyvilio.ryd.utils.RydLog

class GasStationsListFragment : Fragment(R.layout.fragment_gas_stations_list), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scoped to the hosting activity through activityViewModels, so other fragments of the same
     * activity share this instance and its loaded collection.
     */
    private val poisViewModel: PoisViewModel by activityViewModels {
        PoisViewModelFactory(BasicPoiRepository)
    }

    /**
     * Assigned in onViewCreated only when a current car exists; onGasStationClick and onRefresh
     * read it, and reading it before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var currentCar: CarThing
    lateinit var listAdapter: GasStationsAdapter

    // region - LifeCycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentCar: CarThing? = Core.instance.things.currentCar
        // Built from storage and the account's PSP feature; the nullable cast passes null when the
        // feature is absent, but a feature of another type would throw ClassCastException.
        val isTorriLorAvailable: Boolean = TorriLorSubscriptionProxy(
            Core.instance.storage,
            Core.instance.account.getFeature(AccountFeatureType.PSP) as AccountFeaturePSP?
        ).isTorriLorAvailable
        // Returning here skips all view setup, including the observer, so no list data reaches
        // this view when there is no car.
        if (currentCar == null) {
            RydLog.logVerbose("No current car! Can not show stations list.")
            findNavController().navigateUp()
            return
        } else {
            this.currentCar = currentCar
        }


        MainToolbarConfigurator.configure(
            view = view,
            title = getString(R.string.GASSTATIONS_title),
            buttonIcon = R.drawable.ic_back_arrow,
            buttonOnClick = { findNavController().navigateUp() }
        )

        // The fragment itself handles pull-to-refresh through onRefresh.
        view.findViewById<SwipeRefreshLayout>(R.id.gasStationsListPullToRefresh)
            .setOnRefreshListener(this)
        view.findViewById<SwipeRefreshLayout>(R.id.gasStationsListPullToRefresh)
            .setColorSchemeResources(R.color.waterBlue, R.color.darkBlue)

        // The lite flag and TorriLor availability are read once here; later changes reach the
        // adapter only when the view is recreated.
        listAdapter = GasStationsAdapter(currentCar.isLite, ::onGasStationClick, isTorriLorAvailable)
        view.findViewById<RecyclerView>(R.id.gasStationsList).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.gasStationsList).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.gasStationsList).adapter = listAdapter

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and a
        // recreated view registers a new one.
        poisViewModel.loadableCollection.observe(
            viewLifecycleOwner,
            { loadableData: LoadableData<PoiCollection?> ->
                when (loadableData) {
                    is LoadableData.Data<PoiCollection?> -> {
                        hideLoadingState()
                        val gasStations = loadableData.data?.gasStations
                        // A null collection and a collection whose gasStations is null or empty
                        // are treated alike: the empty text is shown and the adapter is cleared.
                        if (gasStations.isNullOrEmpty()) {
                            view.findViewById<TextView>(R.id.gasStationsEmpty).visibility =
                                View.VISIBLE
                            listAdapter.updateGasStations(listOf())
                        } else {
                            view.findViewById<TextView>(R.id.gasStationsEmpty).visibility =
                                View.GONE
                            listAdapter.updateGasStations(gasStations.toList())
                        }
                    }
                    is LoadableData.Loading -> {
                        showLoadingState()
                        view.findViewById<TextView>(R.id.gasStationsEmpty).visibility = View.GONE
                    }
                    is LoadableData.Error -> {
                        hideLoadingState()
                        view.findViewById<TextView>(R.id.gasStationsEmpty).visibility = View.VISIBLE
                        listAdapter.updateGasStations(listOf())
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // endregion

    // region - View
    fun openTcoActivity(gasStation: Poi.GasStation) {
        // The event id and uid are fixed to null, so their keys are never put into the bundle.
        val sourceEventId: String? = null
        val sourcePoiId = gasStation.id
        val sourcePoiBrand = gasStation.brand
        val sourceUid: String? = null
        val thingId = Core.currentCarId()
        // The cost type is passed as its enum ordinal under costTypeIndex, so the receiving side
        // must map it back with the same CostType order.
        val initiallySelectedAspect: EventAspectCost.CostType? = EventAspectCost.CostType.fuel_up
        val intent = Intent(requireContext(), TcoActivity::class.java)
        // Only non-empty string arguments are handed to the activity
        val arguments = Bundle()
        if (!PlatformVersion.n0(sourceEventId)) {
            arguments.putString("sourceEventId", sourceEventId)
        }
        if (!PlatformVersion.n0(sourcePoiId)) {
            arguments.putString("sourcePoiId", sourcePoiId)
        }
        if (!PlatformVersion.n0(sourcePoiBrand)) {
            arguments.putString("sourcePoiBrand", sourcePoiBrand)
        }
        if (!PlatformVersion.n0(sourceUid)) {
            arguments.putString("sourceUid", sourceUid)
        }
        if (!PlatformVersion.n0(thingId)) {
            arguments.putString("thingId", thingId)
        }
        if (initiallySelectedAspect != null) {
            arguments.putInt("costTypeIndex", initiallySelectedAspect.ordinal)
        }
        arguments.putBoolean("modifyEvent", false)
        // All arguments travel as one nested Bundle under the single extra key arrrrrrgs, which
        // the receiving activity has to read with that exact key.
        intent.putExtra("arrrrrrgs", arguments)
        startActivity(intent)
    }
    // endregion

    // region - Events

    private fun onGasStationClick(gasStation: Poi.GasStation) {
        // Payable stations with FAST_LANE go to payment if subscribed, to the tutorial if TorriLor
        // is available, and otherwise to the cost screen. Other payable stations go to the cost
        // screen, and non-payable ones to navigation.
        if (Util.isPayable(gasStation)) {
            // Checks the station's features, not the car's; null features count as false and send
            // the station to the cost screen.
            val carHasTorriLorFeature = gasStation.features?.contains(PoiFeature.FAST_LANE) == true
            if (carHasTorriLorFeature) {
                val torriLorSubscriptionProxy = TorriLorSubscriptionProxy(
                    Core.instance.storage,
                    Core.instance.account.getFeature(AccountFeatureType.PSP) as AccountFeaturePSP?
                )
                // Missing brand or address are passed as empty strings; the same arguments go to
                // PayActivity or are wrapped in PaymentSetupTrigger.PayForFuel for the tutorial.
                val swishPaymentArguments = PayActivity.createArguments(
                    currentCar.id,
                    gasStation.id,
                    gasStation.brand ?: "",
                    gasStation.location?.address ?: ""
                )
                // Subscription is checked before availability, so a subscribed user always goes
                // straight to payment.
                if (torriLorSubscriptionProxy.isSubscribed) {
                    startActivity(
                        PayActivity.createIntent(requireContext(), swishPaymentArguments)
                    )
                } else if (torriLorSubscriptionProxy.isTorriLorAvailable) {
                    startActivity(
                        TutorialActivity.createIntent(
                            requireContext(),
                            PaymentSetupTrigger.PayForFuel(swishPaymentArguments)
                        )
                    )
                } else {
                    openTcoActivity(gasStation)
                }
            } else {
                openTcoActivity(gasStation)
            }
        } else {
            // The start is the car's stored location, which may be null; if the station lacks
            // either coordinate, the tap does nothing.
            val startLocation = currentCar.location
            if (gasStation.location?.longitude != null && gasStation.location?.latitude != null) {
                Util.navigateTo(
                    context = requireContext(),
                    start = startLocation,
                    end = Coordinates.createForLatLng(
                        gasStation.location?.latitude!!,
                        gasStation.location?.longitude!!
                    )
                )
            }
        }
    }

    /**
     * Prefers the car's location and falls back to the device location copied into a Location; if
     * both are null, no load is started.
     */
    override fun onRefresh() {
        (currentCar.location ?: Core.instance.location.location?.let { location ->
            Location().apply {
                setLatLon(location.latitude, location.longitude)
            }
        })?.let { location: Coordinates ->
            poisViewModel.loadPois(latitude = location.lat, longitude = location.lon, currentCar.id)
        }
    }

    // endregion

    // region - Utils

    private fun showLoadingState() {
        // The pull-to-refresh spinner and a 100 ms fade-in of the overlay together mark the
        // Loading state.
        view?.findViewById<SwipeRefreshLayout>(R.id.gasStationsListPullToRefresh)?.isRefreshing =
            true
        Util.fadeIn(requireView().findViewById(R.id.gasStationsLoadingOverlay), animDuration = 100)
    }

    /**
     * Reverses showLoadingState on both Data and Error, stopping the spinner and fading the
     * overlay out over 100 ms.
     */
    private fun hideLoadingState() {
        view?.findViewById<SwipeRefreshLayout>(R.id.gasStationsListPullToRefresh)?.isRefreshing =
            false
        Util.fadeOut(requireView().findViewById(R.id.gasStationsLoadingOverlay), animDuration = 100)
    }

    // endregion
}
