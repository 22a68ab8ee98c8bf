/*
 * Turns the current POI's details into the state shown by a POI details modal. In init, the
 * details stream is combined with the user's price-sort settings, so the POI's prices are
 * reordered by the chosen primary price type or by E5. That result is combined again with a
 * visibility flag and mapped to Hidden, Loading, Error or Available. For loaded data, the first
 * sorted price, its type, the distance from the device's current fine location and a PSP-payment
 * flag are packed into a PoiModalEntity. The collector writes each result into mutableState, which
 * the UI reads through state.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.location.provider.FineLocation
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.pois.core.rule.sortByPriceWithPrimaryPriceType
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiPriceSortInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.mapper.PoiPriceTypeMapper
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPriceSortedPoiDetailsUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.PoiPriceTypeEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsModalUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiModalEntity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * poiPriceSortInteractor is a plain constructor parameter rather than a property, so only the init
 * block can use it.
 */
class PoiDetailsModalViewModel(
    private val poiDetailsInteractor: PoiDetailsInteractor,
    poiPriceSortInteractor: PoiPriceSortInteractor,
    private val fineLocationProvider: FineLocationProvider,
    private val getPriceSortedPoiDetailsUseCase: GetPriceSortedPoiDetailsUseCase,
    private val coreModuleThings: CoreModuleThings
) : ViewModel() {

    /**
     * Stays Hidden until the combined flows first emit, and only the collector in init writes it.
     */
    private val mutableState: MutableStateFlow<PoiDetailsModalUIState> =
        MutableStateFlow(PoiDetailsModalUIState.Hidden)

    val state: StateFlow<PoiDetailsModalUIState> = mutableState

    /**
     * While false, every emission maps to Hidden, whatever the details hold.
     */
    private val modalVisible: MutableStateFlow<Boolean> = MutableStateFlow(true)

    init {
        // Launched in viewModelScope, so the collection below runs for the ViewModel's lifetime
        // and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val details = poiDetailsInteractor.details
            val priceSort = poiPriceSortInteractor.sortFlow

            // combine runs again whenever either the details or the sort settings change, so a new
            // sort choice re-sorts the current details without loading them again.
            val priceSortedDetails: Flow<LoadableData<PoiDetails>?> = details
                .combine(priceSort) { poiDetails, poiPriceSort ->
                    when (poiDetails) {
                        is LoadableData.Data -> {
                            // Details
                            val detailsData = poiDetails.data
                                ?: error("PoiDetailsData should not be null")

                            // Sort by the chosen primary price type, falling back to E5
                            val primaryPriceType = poiPriceSort.primaryPriceType
                            // Both conditions must hold to use the chosen type; if the option is
                            // off or no type is set, E5 is used as the primary type.
                            val sortedPrices = if (poiPriceSort.options.usePrimaryPriceType && primaryPriceType != null) {
                                sortByPriceWithPrimaryPriceType(detailsData.prices, primaryPriceType)
                            } else {
                                sortByPriceWithPrimaryPriceType(detailsData.prices, PoiPriceType.E5)
                            }

                            // copy keeps every other field of the details and swaps in only the
                            // sorted price list.
                            val priceSortedPoiDetails = detailsData.copy(prices = sortedPrices)

                            LoadableData.Data(priceSortedPoiDetails)
                        }

                        is LoadableData.Error -> LoadableData.Error(poiDetails.error)
                        is LoadableData.Loading -> LoadableData.Loading()
                        // A null details value passes through unchanged and becomes Hidden in the
                        // second combine.
                        null -> null
                    }
                }

            // Visibility is checked before the details, so a hidden modal stays Hidden even while
            // data is loading or has failed.
            val uiState: Flow<PoiDetailsModalUIState> = priceSortedDetails.combine(modalVisible) { poiDetails, isVisible ->
                if (!isVisible) {
                    return@combine PoiDetailsModalUIState.Hidden
                }

                when (poiDetails) {
                    is LoadableData.Data -> {
                        // A Data wrapper without a payload is shown as Hidden rather than as an
                        // error.
                        val priceSortedPoiDetails = poiDetails.data
                            ?: return@combine PoiDetailsModalUIState.Hidden

                        val name = priceSortedPoiDetails.brand

                        val poiLocation = priceSortedPoiDetails.location

                        // A missing location or a missing address both give an empty string.
                        val locationName = poiLocation?.address ?: ""

                        val distance = poiLocation?.let {
                            val latitude: Double? = it.latitude
                            val longitude: Double? = it.longitude

                            // The location is read once per emission through .value, so the
                            // distance is recomputed only when details, sort or visibility emit,
                            // not when the device moves; a null value counts as Unknown.
                            val currentLocation: FineLocation =
                                fineLocationProvider.locationFlow.value ?: FineLocation.Unknown

                            when (val location: FineLocation = currentLocation) {
                                is FineLocation.Available -> {
                                    // Either POI coordinate being null makes the distance
                                    // NotAvailable.
                                    if (latitude == null || longitude == null) {
                                        DistanceEntity.NotAvailable
                                    } else {
                                        // Location.distanceBetween writes its results into the
                                        // float array it is given, and index 0 receives the
                                        // distance in meters, hence the nested array with one
                                        // float.
                                        val distanceInMeters: Array<out FloatArray> = arrayOf(floatArrayOf(0.0.toFloat()))
                                        Location.distanceBetween(
                                            location.location.latitude,
                                            location.location.longitude,
                                            latitude,
                                            longitude,
                                            distanceInMeters[0]
                                        )

                                        // Implausibly large distances are treated as unavailable
                                        when {
                                            // For example, 850.6 m gives Meters(850) because toInt
                                            // truncates, and 12,345 m gives Kilometers(12.345).
                                            distanceInMeters[0][0] > 9_999_000.0 -> DistanceEntity.NotAvailable
                                            distanceInMeters[0][0] < 1_000.0 -> DistanceEntity.Meters(distanceInMeters[0][0].toInt())
                                            else -> DistanceEntity.Kilometers(distanceInMeters[0][0] / 1_000.0)
                                        }
                                    }
                                }
                                else -> {
                                    // Any location state other than Available, such as Unknown,
                                    // gives no distance.
                                    DistanceEntity.NotAvailable
                                }
                            }
                        } ?: DistanceEntity.NotAvailable

                        // Uses the first entry of the sorted list, so the shown price follows the
                        // primary price type; a null or empty list gives an empty EuroDeciCent
                        // price.
                        val priceEntity = priceSortedPoiDetails.prices?.firstOrNull()?.price?.let {
                            PriceEntity(it.amount, it.currency, it.unit)
                        } ?: PriceEntity.buildEmptyPriceFromPriceCurrency(PriceCurrency.EuroDeciCent)

                        // Taken from the same first entry as the price, so the shown type matches
                        // the shown price; a missing type becomes UNKNOWN.
                        val priceTypeEntity = priceSortedPoiDetails.prices?.firstOrNull()?.type?.let {
                            PoiPriceTypeMapper.map(it)
                        } ?: PoiPriceTypeEntity.UNKNOWN

                        // The payment option is shown only for POIs with ONLINE status while the
                        // proxy reports itself active, and this is checked on each emission.
                        val proxy = PSPSubscriptionProxy.getInstance(null)
                        val showPspPayment = priceSortedPoiDetails.status == PoiDetailsStatus.ONLINE && proxy.isActive

                        // Arguments are positional, so their order must match PoiModalEntity's
                        // constructor.
                        val poiModalEntity = PoiModalEntity(
                            name,
                            locationName,
                            distance,
                            priceEntity,
                            priceTypeEntity,
                            showPspPayment
                        )

                        PoiDetailsModalUIState.Available(poiModalEntity)
                    }
                    is LoadableData.Error -> PoiDetailsModalUIState.Error
                    is LoadableData.Loading -> PoiDetailsModalUIState.Loading
                    else -> PoiDetailsModalUIState.Hidden
                }
            }

            // Each combined state replaces the exposed value; because StateFlow skips a value
            // equal to the current one, the UI does not receive repeats.
            uiState.collect { state ->
                mutableState.value = state
            }
        }
    }

}
