/*
 * Builds the state for a car-display details screen of one point of interest. Construction asks
 * the details interactor to load the POI. stateFlow maps the interactor's non-null details
 * emissions into Loading, Error or Data states. For each loaded record, prepareData derives a map
 * annotation, the address, the distance from the latest user location, per-day opening hours, and
 * product offerings ordered by the user's saved fuel filter. The interactor, location provider and
 * filter use case are injected through Koin.
 */
package com.cyvilio.native_tanktaler_android.auto.details

import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.auto.base.RydAppCarController
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.DateFormatUtils
import com.cyvilio.native_tanktaler_android.core.data.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesAsFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.PoiPriceDtoMapper
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.mapper.DayMapper
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiOpeningHour
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.sortMondayToSunday
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.OpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsOfferingsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.ProductsOfferingEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.WeekDayEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.utils.toDistanceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RydCarPoiDetailsScreenController(
    poiId: String
) : RydAppCarController(), KoinComponent {

    private val poiDetailsInteractor: PoiDetailsInteractor by inject()
    private val locationProvider: RydLocationProvider by inject()
    private val loadFilterPreferencesUseCase: LoadUserFilterPreferencesAsFlowUseCase by inject()

    /**
     * The flow is created on first access. It maps whatever the interactor's details flow
     * publishes, and each collector runs prepareData for every emission it receives.
     */
    val stateFlow: Flow<RydCarPoiDetailsState> by lazy {
        initializePoiDetailsStateFlow()
    }

    init {
        // The load request is issued as soon as the controller is constructed, whether or not
        // stateFlow is ever collected.
        poiDetailsInteractor.loadPoi(poiId)
    }

    /**
     * Null emissions are dropped, so collectors see no state until the interactor publishes a
     * LoadableData value.
     */
    private fun initializePoiDetailsStateFlow(): Flow<RydCarPoiDetailsState> =
        poiDetailsInteractor.details
            .filterNotNull()
            .map { prepareData(it) }

    private suspend fun prepareData(
        poiDetails: LoadableData<PoiDetails?>
    ): RydCarPoiDetailsState = when {
        poiDetails is LoadableData.Loading -> {
            RydCarPoiDetailsState.Loading
        }
        // Every variant other than Loading and Data maps to Error. The !is check also lets the
        // else branch treat poiDetails as Data.
        poiDetails is LoadableData.Error || poiDetails !is LoadableData.Data -> {
            RydCarPoiDetailsState.Error
        }
        else -> {
            // A Data wrapper whose payload is null is still reported as Error.
            val poiDetailsData = poiDetails.data ?: return RydCarPoiDetailsState.Error

            // An annotation is built only when location, latitude and longitude are all non-null;
            // otherwise it stays null. isAral upper-cases the brand first, so "Aral" and "aral"
            // both match.
            val poiLocationAnnotationEntity = poiDetailsData.location?.let { location ->
                location.latitude?.let { latitude ->
                    location.longitude?.let { longitude ->
                        PoiLocationAnnotationEntity(
                            lat = latitude,
                            lon = longitude,
                            isTorriLor = poiDetailsData.isTorriLor,
                            isAral = poiDetailsData.brand.uppercase() == "ARAL",
                            hasFuel = poiDetailsData.hasGasOfferings,
                            hasWash = poiDetailsData.hasWashOfferings
                        )
                    }
                }
            }

            val poiName = poiDetailsData.brand
            // A POI without a location gets an empty address string rather than null.
            val poiHouseNumberStreetName = poiDetailsData.location?.address ?: ""

            // Distance falls back to NotAvailable both when the POI has no location and when
            // toDistanceEntity returns null.
            val distance = poiDetailsData.location?.let {
                it.toDistanceEntity(getLatestUserLocation()) ?: DistanceEntity.NotAvailable
            } ?: DistanceEntity.NotAvailable

            // Each opening-hour record that covers several days is split into one record per day
            // with the same times. For example, one Mon+Tue 06:00–22:00 record becomes two
            // single-day records. Records with null days contribute nothing.
            val weekDays = poiDetailsData.openingHours
                ?.flatMap { poiOpeningHour ->
                    poiOpeningHour.days
                        ?.map {
                            PoiOpeningHour(
                                startTime = poiOpeningHour.startTime,
                                endTime = poiOpeningHour.endTime,
                                days = listOf(it)
                            )
                        }
                        .orEmpty()
                }
                ?.mapNotNull {
                    // After the split every record holds exactly one day, so first() below picks
                    // that day.
                    if (it.days.isNullOrEmpty()) {
                        null
                    } else {
                        val day = DayMapper.toDayEntity(it.days.sortMondayToSunday().first())
                        val weekDay = WeekDayEntity.WeekDay(day)

                        // A time that CalendarUtils cannot parse is shown as "?".
                        val formattedStartTime =
                            CalendarUtils.parseTime(it.startTime)?.let { startTime ->
                                DateFormatUtils.formatTime(startTime)
                            } ?: "?"
                        val formattedEndTime =
                            CalendarUtils.parseTime(it.endTime)?.let { endTime ->
                                DateFormatUtils.formatTime(endTime)
                            } ?: "?"

                        // Equal formatted start and end times, such as 00:00 and 00:00, are shown
                        // as NonStop. This also happens when both times fail to parse and both
                        // read "?".
                        val openingHours = if (formattedStartTime == formattedEndTime) {
                            OpeningHourEntity.NonStop
                        } else {
                            OpeningHourEntity.TimeInterval(
                                "$formattedStartTime - $formattedEndTime"
                            )
                        }

                        weekDay to openingHours
                    }
                }
                ?.sortedBy {
                    // Rows are ordered by the weekday enum's ordinal, or by the start day's
                    // ordinal for intervals. sortedBy is stable, so several intervals on the same
                    // day keep their source order.
                    when (val entity = it.first) {
                        is WeekDayEntity.WeekDay -> {
                            entity.weekday.ordinal
                        }
                        is WeekDayEntity.WeekInterval -> {
                            entity.startDay.ordinal
                        }
                    }
                }
                .orEmpty()

            val offerings =
                poiDetailsData.productOfferings.prepareOfferings(poiDetailsData.isTorriLor)

            RydCarPoiDetailsState.Data(
                brand = poiName,
                poiLocationAnnotation = poiLocationAnnotationEntity,
                poiAddress = poiHouseNumberStreetName,
                poiDistance = distance,
                openingHours = weekDays,
                productsOffering = offerings
            )
        }
    }

    /**
     * Any failure is treated as no location yet.
     */
    private suspend fun getLatestUserLocation(): FineLocation = try {
        locationProvider.getLatestLocation()
    } catch (e: Exception) {
        FineLocation.NotYetAvailable
    }

    /**
     * The function reads only the first emission of the filter preferences flow and takes the
     * value of its first fuel selection as the preferred fuel type. The preference is null when
     * the flow emits nothing or holds no fuel selection.
     */
    private suspend fun List<PoiProductOffering>?.prepareOfferings(
        isTorriLor: Boolean
    ): PoiDetailsOfferingsEntity {
        val preferredFuelType = loadFilterPreferencesUseCase()
            .firstOrNull()
            ?.firstOrNull(FilterSelectionEntity::isFuelSelection)
            ?.value

        // A null or empty offering list yields TorriLorInformation for TorriLor stations and
        // NotAvailable for all others.
        return this
            ?.takeIf(List<*>::isNotEmpty)
            ?.run {
                // The sort key is false for offerings whose productGroup.toString() equals the
                // preference, and false sorts before true. The original index breaks ties. For
                // example, if only the second of three offerings matches, the order becomes
                // second, first, third.
                PoiDetailsOfferingsEntity.Available(
                    offerings = withIndex()
                        // sort fuel types by preference
                        .sortedWith(
                            compareBy<IndexedValue<PoiProductOffering>>(
                                { it.value.productGroup.toString() != preferredFuelType },
                                { it.index }
                            )
                        )
                        .map(IndexedValue<PoiProductOffering>::value)
                        // create entities
                        .map {
                            val amount = it.price?.amount
                            // A missing price defaults to precision 0 and the mapper's fallback
                            // currency.
                            val precision = it.price?.precision ?: 0
                            val currency = it.price?.currency ?: PoiPriceDtoMapper.FALLBACK_CURRENCY

                            ProductsOfferingEntity(
                                title = it.marketingName,
                                priceEntity = if (amount != null) {
                                    // A present amount is parsed from its string form with its
                                    // precision and currency code. Without an amount, the entity
                                    // keeps a null amount but still carries precision and
                                    // currency.
                                    PriceEntity.parseV4Format(
                                        decimalAmount = amount.toString(),
                                        precision = precision,
                                        currencyISOCode = currency.currencyCode
                                    )
                                } else {
                                    PriceEntity(
                                        amount = null,
                                        precision = precision,
                                        currency = currency
                                    )
                                },
                                lastUpdate = it.lastPriceReceivedTimestamp,
                                productGroup = it.productGroup
                            )

                        },
                    showRefreshFailedNotification = false
                )
            }
            ?: if (isTorriLor) {
                PoiDetailsOfferingsEntity.TorriLorInformation
            } else {
                PoiDetailsOfferingsEntity.NotAvailable
            }
    }
}
