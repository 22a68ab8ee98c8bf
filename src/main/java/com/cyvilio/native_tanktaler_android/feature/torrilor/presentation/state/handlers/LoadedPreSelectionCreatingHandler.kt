/*
 * Turns a loaded pre-selection top-up event into the next top-up screen state and an updated
 * pay-flow state, reported through the onResult callback. The handler first builds shared pay-flow
 * data (static station info, loyalty, location and an optional feedback link). It then takes the
 * first matching branch: a product id waiting in PumpState, guest-switch data stored in Session,
 * or otherwise a screen chosen by PumpState's top-up type. Wash, fuel and EV each get their own
 * selection state, and the EV branch also adds location distance and opening hours.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import android.net.Uri
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.util.functions.parseUtcTime
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.utils.toDistanceEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.mappers.toFeeEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.mappers.toPoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvPlugEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.PlugTypeEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.StationWorkingHours
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.findPumpById
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.data.model.ItemStatus
import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import kotlinx.coroutines.flow.update

/**
 * Reads and clears the pending product id in PumpState and drives product selection on the
 * TopUpInteractor's purchase controller.
 */
internal class LoadedPreSelectionCreatingHandler(
    private val locationProvider: RydLocationProvider,
    private val pumpState: PumpState,
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {

    /**
     * Returns without calling onResult for any event other than Topup carrying
     * LoadedPreSelectionCreating, and for UI states outside the three handled below.
     */
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The UI state is read before the event is filtered, so the branch below is chosen from
        // the state that was current when handling began.
        val originalUiState = getUiState()
        if (events !is TorriLorViewModelEvents.Topup) return
        val newEvent = events.torriLorTopUpEvent
        if (newEvent !is TorriLorTopUpEvent.LoadedPreSelectionCreating) return

        val activePoiLocation = newEvent.torriLorActivePoiDetails.toPoiLocation()
        val currentPayFlowState = getPayFlowState()

        val staticUiData = TorriLorStaticUIEntity(
            brandName = newEvent.torriLorActivePoiDetails.name,
            stationInfo = newEvent.torriLorActivePoiDetails.address,
            hasOnlyPrepayPumps = newEvent.isOnlyPrePayPumps,
            topUpType = getPayFlowState().topUpType,
        )

        // Every result from this handler builds on this copy; individual branches only override
        // poiId, selectedPump or the selected amount and fuel fields.
        val newPayFlowState = currentPayFlowState.copy(
            supportedLoyalty = newEvent.preSelectionOverview.supportedLoyalty,
            poiLocation = activePoiLocation,
            staticUIEntity = staticUiData,
            feedbackUri = newEvent.feedbackUrl?.let { clean ->
                val poiId = getPayFlowState().poiId
                val stationAddress = newEvent.torriLorActivePoiDetails.address
                val stationName = newEvent.torriLorActivePoiDetails.name

                // Adds usp=pp_url to the feedback URL, then adds each entry parameter only when
                // its value is non-null; a null feedbackUrl leaves feedbackUri null.
                Uri.parse(clean)
                    .buildUpon()
                    .appendQueryParameter("usp", "pp_url")
                    .apply {
                        if (poiId != null) appendQueryParameter("entry.554635921", poiId)
                        if (stationAddress != null) appendQueryParameter("entry.1081704078", stationAddress)
                        if (stationName != null) appendQueryParameter("entry.1157143640", stationName)
                    }.build()
            },
        )

        RydLog.logMultiple("LoadedPreSelectionCreatingHandler $originalUiState $events $newPayFlowState")

        val session = Session
        // Snapshot of the session's preselected data, taken before the guest-switch branch may
        // clear it.
        val preselectedData = Session.preselectedData


        // Only Loading, RecoveringOrder and Hint produce a result; any other UI state ignores the
        // event.
        when (originalUiState) {
            is TorriLorUIStateEntity.Loading,
            is TorriLorUIStateEntity.RecoveringOrder,
            is TorriLorUIStateEntity.Hint,
            -> {
                // A pending product id takes priority over everything else: it is selected, then
                // set to null in pumpInfoFlow so it is used only once, and the result sets only
                // the pay-flow state.
                pumpState.getPumpInfo().productId?.let { productId ->
                    topUpInteractor.purchaseController.selectProduct(productId)

                    pumpState.pumpInfoFlow.update { currentState ->
                        currentState.copy(productId = null)
                    }
                    return onResult(
                        TorriLorHandlerResult(
                            newPayFlowScreenState = newPayFlowState.copy(
                                poiId = pumpState.getPumpInfo().poiId,
                                selectedPump = newEvent.preSelectionOverview.pumps.findPumpById(productId),
                            ),
                        ),
                    )
                }
                // Guest-switch restoration needs both stored preselected data and the overview's
                // guest switch mode; with either one missing, the normal screen selection below
                // runs.
                if (preselectedData != null && newEvent.preSelectionOverview.isInGuestSwitchMode) {
                    topUpInteractor.purchaseController.selectProduct(preselectedData.productId ?: "")
                    // Preselected data is consumed once the guest switch has been applied
                    session.preselectedData = null
                    return onResult(
                        TorriLorHandlerResult(
                            newTorriLorState = when (preselectedData.amount) {
                                // Without a stored amount the current UI state is kept; with one,
                                // for example 50, the state moves to Loading while the amount and
                                // fuel type are carried in the pay-flow state.
                                null -> originalUiState
                                else -> TorriLorUIStateEntity.Loading
                            },
                            newPayFlowScreenState = newPayFlowState.copy(
                                selectedPump = preselectedData.productId?.let { productId ->
                                    newEvent.preSelectionOverview.pumps.findPumpById(productId)
                                },
                                selectedAmount = preselectedData.amount,
                                selectedFuelType = preselectedData.fuelType,
                                isGuestFuelSwitchMode = true,
                            ),
                        ),
                    )
                }
                // True only for guest sessions where the remote flag is set to true; a missing
                // flag counts as false.
                val showGuestBottomSheet =
                    Session.isGuest &&
                        (FirebaseFeatureFlagsProvider.getFlagValue("show_guest_bottomsheet", Boolean::class) ?: false)
                // Wash packages are ordered by price, highest first, after parsing to a double;
                // prices that fail to parse sort last, so "14.5", "abc", "9.99" become 14.5, 9.99,
                // "abc".
                onResult(
                    TorriLorHandlerResult(
                        newTorriLorState = getNewTorriLorState(
                            newEvent.preSelectionOverview.washPackages.sortedByDescending { it.price.amount.toDoubleOrNull() },
                            newEvent.preSelectionOverview.pumps,
                            showGuestBottomSheet,
                            newEvent,
                            activePoiLocation,
                        ),
                        newPayFlowScreenState = newPayFlowState,
                    ),
                )
            }
            else -> Unit
        }
    }

    /**
     * Any exception from the location provider is turned into NotYetAvailable, so the EV screen is
     * still built when no location can be read.
     */
    private suspend fun getLatestLocation(): FineLocation =
        try {
            locationProvider.getLatestLocation()
        } catch (_: Exception) {
            FineLocation.NotYetAvailable
        }

    /**
     * The screen is chosen from PumpState's top-up type, not the pay-flow state's, so both have to
     * be set up before this event arrives.
     */
    private suspend fun getNewTorriLorState(
        washPackages: List<CarWashPackageEntity>,
        pumps: List<PumpEntity>,
        showGuestBottomSheet: Boolean,
        newEvent: TorriLorTopUpEvent.LoadedPreSelectionCreating,
        poiLocation: PoiLocation,
    ): TorriLorUIStateEntity =
        when (pumpState.getPumpInfo().topUpType) {
            TopUpType.WASH -> TorriLorUIStateEntity.WashPackagesSelection(
                packages = washPackages,
                isLoading = false,
            )
            TopUpType.FUEL -> TorriLorUIStateEntity.PumpSelection(
                pumps = pumps,
                washPackages = washPackages,
                showGuestBottomSheet = showGuestBottomSheet,
            )
            // NOT_DECIDED is not a valid top-up type at this point; error throws an
            // IllegalStateException out of handle.
            TopUpType.NOT_DECIDED -> error("You had one job, you're fired")
            TopUpType.EV -> {
                val location = getLatestLocation()
                val distance = poiLocation.toDistanceEntity(location)
                // A missing opening-hours object or no period for today leaves workingHours null;
                // equal start and end times, such as 00:00 to 00:00, count as open all day.
                val openingHours = newEvent.openingHours?.todayTimePeriod?.let {
                    when {
                        it.startTime == it.endTime -> StationWorkingHours.FullDay
                        else -> StationWorkingHours.Range(
                            startTime = parseUtcTime(it.startTime),
                            endTime = parseUtcTime(it.endTime),
                        )
                    }
                }
                // The user counts as close only when the distance is in the Meters form and within
                // the remote limit, which defaults to 100.0; so 80 m gives true and 150 m gives
                // false under the default.
                val differenceInMeters = when {
                    distance is DistanceEntity.Meters &&
                        distance.meters <= (
                            FirebaseFeatureFlagsProvider.getFlagValue("max_distance_allow_topup", Double::class)
                                ?: 100.0
                            ) -> true
                    else -> false
                }
                TorriLorUIStateEntity.EvPlugSelection(
                    plugs = newEvent.preSelectionOverview.evChargers.flatMap { charger ->
                        charger.plugs.map { plug ->
                            EvPlugEntity(
                                id = plug.id,
                                plugName = charger.name,
                                isOccupied = charger.status != ItemStatus.AVAILABLE,
                                chargingFees = plug.plugPriceDescription?.charging?.map { chargeFee ->
                                    chargeFee.toFeeEntity(plug.plugPriceDescription?.currency ?: plug.currency)
                                } ?: emptyList(),
                                powerInKwh = plug.power?.toDouble()?.let { powerValue ->
                                    when {
                                        // Whole numbers lose their decimal part, so 22.0 shows as
                                        // "22" while 7.4 stays "7.4"; a plug with no power gives
                                        // null.
                                        powerValue % 1 == 0.0 -> powerValue.toInt().toString()
                                        else -> powerValue.toString()
                                    }
                                },
                                plugTypeEntity = PlugTypeEntity.fromTorriLorPlugType(plug.plugType),
                            )
                        }
                    }.sortedBy { it.isOccupied },
                    isOnline = newEvent.isOnline,
                    distance = distance,
                    poiLocation = poiLocation,
                    workingHours = openingHours,
                    isUserCloseToStation = differenceInMeters,
                )
            }
        }
}
