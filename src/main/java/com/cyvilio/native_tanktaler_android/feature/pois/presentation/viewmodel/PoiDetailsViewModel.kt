/*
 * Drives a point-of-interest details screen. It loads a POI by the id in saved state, turns each
 * loader emission into a UI state, and sends one-off navigation, shop and payment events.
 * interactor.details feeds uiState, and loaded POIs with EV offerings are diverted into the
 * payment event instead of being shown. prepareData builds the map annotation, the distance from
 * the user's latest location, opening hours and offerings. Click handlers read
 * interactor.details.value at call time and do nothing until data is loaded.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.DateFormatUtils
import com.cyvilio.native_tanktaler_android.core.data.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.PoiPriceDtoMapper
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.mapper.DayMapper
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiOpeningHour
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.sortMondayToSunday
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.OpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsOfferingsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIEvent
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.ProductsOfferingEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.WeekDayEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.utils.toDistanceEntity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The SavedStateHandle must carry a "poiId" string, or construction fails in init.
 */
class PoiDetailsViewModel(
    val interactor: PoiDetailsInteractor,
    private val locationProvider: RydLocationProvider,
    private val analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) :
    ViewModel() {

    // POIs with EV offerings go straight to the Ryd Pay flow instead of being shown as details
    val uiState: Flow<PoiDetailsUIState> =
        interactor.details
            .onEach {
                // Reads the loader's current value inside onTorriLorClicked, so an EV POI never
                // reaches prepareData. The pay flow replaces the details screen (redirect), and the
                // Ryd Pay event fires again on every Data emission that has EV offerings.
                val data = (it as? LoadableData.Data<PoiDetails>)?.data
                if (data?.hasEvOfferings == true) {
                    onTorriLorClicked(isCarwash = false, isEV = true, isRedirect = true)
                }
            }.filter {
                // Loading and error states pass through (null is the state before any load). Only
                // loaded EV data is dropped.
                val data = (it as? LoadableData.Data<PoiDetails>)?.data
                // A null value, the state before any load, passes here and is then mapped to
                // Loading, so the screen starts with a spinner.
                data == null || data.hasEvOfferings == false
            }
            .map { prepareData(it ?: LoadableData.Loading()) }

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * event, and an event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<PoiDetailsUIEvent>()
    val events: SharedFlow<PoiDetailsUIEvent> = _events

    init {
        // checkNotNull throws IllegalStateException when the navigation argument is missing, so
        // the ViewModel is never built without an id.
        val poiId: String = checkNotNull(savedStateHandle.get<String>("poiId"))
        // Loading starts at construction, and uiState only reflects it once the UI collects.
        interactor.loadPoi(poiId = poiId)
    }

    /**
     * Maps one loader state to one UI state. Loading gives Loading, any other non-Data state gives
     * Error, and Data gives the full entity. isRefreshing is always false from here.
     */
    private suspend fun prepareData(poiDetailsLoadable: LoadableData<PoiDetails>): PoiDetailsUIState {
        if (poiDetailsLoadable is LoadableData.Loading) return PoiDetailsUIState.Loading
        val poi = (poiDetailsLoadable as? LoadableData.Data<PoiDetails>)?.data ?: return PoiDetailsUIState.Error

        // The map pin exists only when both coordinates are present. The brand check ignores case,
        // so "Aral" and "aral" both set the flag.
        val annotation = with(poi) {
            val location = poi.location
            val lat = location?.latitude
            val lon = location?.longitude
            if (lat != null && lon != null)
                PoiLocationAnnotationEntity(
                    lat,
                    lon,
                    poi.isTorriLor,
                    brand.uppercase() == "ARAL",
                    poi.hasGasOfferings,
                    poi.hasWashOfferings
                ) else null
        }
        return PoiDetailsUIState.Data(
            poiDetailsEntity = poi.run {
                // showTorriLorContainer reads the session's subscription state at mapping time and
                // needs the POI ONLINE. showOfflineNotification appears only for TorriLor POIs
                // reported OFFLINE.
                PoiDetailsEntity(
                    null,
                    brand = brand,
                    poiLocationAnnotation = annotation,
                    poiAddress = location?.address ?: "",
                    poiDistance = with(poi) {
                        // This suspends on the location provider for every emission that reaches
                        // prepareData. A POI without a location shows NotAvailable without asking
                        // for the user's position.
                        location?.toDistanceEntity(getLatestUserLocation()) ?: DistanceEntity.NotAvailable
                    },
                    showTorriLorContainer = with(PSPSubscriptionProxy.fromSession()) { poi.status == PoiDetailsStatus.ONLINE && canSubscribe() },
                    showOfflineNotification = poi.isTorriLor && poi.status == PoiDetailsStatus.OFFLINE,
                    openingHours = openingHours.orEmpty()
                        .flatMap { openingHour -> openingHour.days.orEmpty().map { PoiOpeningHour(startTime = openingHour.startTime, endTime = openingHour.endTime, days = listOf(it)) } }
                        .mapNotNull { openingHour ->
                            val days = openingHour.days
                            // The flatMap above has already split each entry into one row per day,
                            // so an entry for MONDAY and TUESDAY from 08:00 to 20:00 arrives here
                            // as two rows with one day each. Rows without days are dropped.
                            if (days.isNullOrEmpty()) return@mapNotNull null

                            // With one day per row, sortMondayToSunday().first() is simply that
                            // day.
                            val weekDayEntity: WeekDayEntity = WeekDayEntity.WeekDay(DayMapper.toDayEntity(days.sortMondayToSunday().first()))
                            // A start time that CalendarUtils cannot parse is shown as "?" instead
                            // of dropping the row.
                            val startTimeString: String = CalendarUtils.parseTime(openingHour.startTime)?.let { DateFormatUtils.formatTime(it) } ?: "?"
                            val endTimeString: String = CalendarUtils.parseTime(openingHour.endTime)?.let { DateFormatUtils.formatTime(it) } ?: "?"

                            // Equal formatted start and end, such as 00:00 to 00:00, is shown as
                            // NonStop. Two unparsable times also compare equal here ("?" to "?").
                            weekDayEntity to if (startTimeString == endTimeString) {
                                OpeningHourEntity.NonStop
                            } else {
                                OpeningHourEntity.TimeInterval(
                                    formattedTimeInterval = "$startTimeString - $endTimeString"
                                )
                            }
                        }.sortedBy {
                            // Rows are ordered by weekday ordinal. sortedBy is stable, so several
                            // rows for the same day keep their source order. Only WeekDay is built
                            // above, but the when must cover WeekInterval too.
                            when (val dayEntity = it.first) {
                                is WeekDayEntity.WeekDay -> dayEntity.weekday.ordinal
                                is WeekDayEntity.WeekInterval -> dayEntity.startDay.ordinal
                            }
                        },
                    reportProblemUrl = feedbackUrl,
                    shopLink = shopLink,
                    productsOffering = when {
                        // Product offerings take precedence over TorriLor information. An empty
                        // list counts as no offerings.
                        !productOfferings.isNullOrEmpty() -> PoiDetailsOfferingsEntity.Available(
                            offerings = productOfferings.orEmpty().map { offering ->
                                // A missing price keeps the product listed with an empty price in
                                // the fallback currency.
                                ProductsOfferingEntity(
                                    title = offering.marketingName,
                                    priceEntity = offering.price ?: PriceEntity(
                                        amount = null,
                                        precision = 0,
                                        currency = PoiPriceDtoMapper.FALLBACK_CURRENCY
                                    ),
                                    lastUpdate = offering.lastPriceReceivedTimestamp,
                                    productGroup = offering.productGroup
                                )
                            },
                            showRefreshFailedNotification = false
                        )

                        // A TorriLor station without listed products shows pay-at-pump information
                        // instead of "not available".
                        isTorriLor -> PoiDetailsOfferingsEntity.TorriLorInformation
                        else -> PoiDetailsOfferingsEntity.NotAvailable
                    },
                    hasWash = hasWashOfferings,
                    hasFuel = hasGasOfferings
                )
            },
            isRefreshing = false
        )
    }

    /**
     * Any failure yields NotYetAvailable. The distance then depends on how toDistanceEntity handles that.
     */
    private suspend fun getLatestUserLocation(): FineLocation =
        try {
            locationProvider.getLatestLocation()
        } catch (e: Exception) {
            FineLocation.NotYetAvailable
        }

    /**
     * Does nothing unless details are loaded. It emits a navigation event with coordinates, or a
     * no-location event when either coordinate is missing.
     */
    fun onNavigateClicked() {
        val data = (interactor.details.value as? LoadableData.Data<PoiDetails>)?.data ?: return
        viewModelScope.launch {
            // data.location may be null, which is why this is accessed with ?. below.
            with(data.location) {
                val lat = this?.latitude
                val lon = this?.longitude

                if (lat != null && lon != null) {
                    _events.emit(
                        PoiDetailsUIEvent.OnNavigationEvent(
                            latitude = lat, longitude = lon, address = this?.address, brand = data.brand
                        )
                    )
                } else
                    _events.emit(
                        PoiDetailsUIEvent.WTFNoPoiLocationEvent
                    )
            }
        }
    }


    /**
     * Does nothing unless details are loaded. The shop link is passed on as stored on the POI.
     */
    fun onOrderinoClicked() {
        val data = (interactor.details.value as? LoadableData.Data<PoiDetails>)?.data ?: return
        viewModelScope.launch {
            _events.emit(PoiDetailsUIEvent.OnOrderinoEvent(url = data.shopLink))
        }
    }

    /**
     * Starts the pay flow for this station: wash, EV or fuel. With isRedirect the details screen is
     * left as the flow starts. PSP setup is offered only when it is possible and no method is
     * subscribed yet; this is read from the session at click time.
     */
    fun onTorriLorClicked(isCarwash: Boolean, isEV: Boolean, isRedirect: Boolean = false) {
        // The redirect call from uiState relies on this value already holding the same loaded
        // data. With any other state, no event is sent.
        val data = (interactor.details.value as? LoadableData.Data<PoiDetails>)?.data ?: return
        // Evaluated synchronously before launching, so the session state at the moment of the
        // click decides.
        val shouldStartPSPSetup = with(PSPSubscriptionProxy.fromSession()) {
            canSubscribe() && !hasSubscribedMethod()
        }
        // Without a current car the id is an empty string, and a missing address likewise becomes
        // empty.
        val carId = Session.currentCar?.id.orEmpty()
        val address = data.location?.address.orEmpty()
        // The event is emitted in viewModelScope, so it is dropped when the ViewModel is cleared
        // before a collector receives it.
        viewModelScope.launch {
            with(data) {
                _events.emit(
                    PoiDetailsUIEvent.TorriLorPaymentEvent(
                        shouldStartPSPSetup = shouldStartPSPSetup,
                        carId = carId,
                        poiAddress = address,
                        brand = brand,
                        useLegacyTorriLor = useLegacyTorriLor,
                        poiId = id,
                        isWithoutDisplay = isWithoutDisplay,
                        partnerName = partnerName.orEmpty(),
                        isWash = isCarwash,
                        isEv = isEV,
                        isRedirect = isRedirect
                    )
                )
            }
        }
    }
}
