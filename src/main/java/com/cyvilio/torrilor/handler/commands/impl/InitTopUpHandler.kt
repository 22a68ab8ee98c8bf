/*
 * Starts a top-up for one point of sale. handle logs an analytics event and stores the thing and
 * POI ids in the user selection. It then launches a coroutine in topUpScope that collects station
 * details from the use case. Each successful result is checked, mapped into pump, car wash and EV
 * charger lists written to the flow data, and published as either loaded station data or a hint
 * screen. Errors fail the order through handleError, and the stored job lets cancelTopUpJob stop
 * collection.
 */
package com.cyvilio.torrilor.handler.commands.impl

import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.InitTopUpEvent
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.HintScreenData
import com.cyvilio.torrilor.api.domain.model.PointOfSale
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsPollingByIdUseCase
import com.cyvilio.torrilor.api.presentation.mapper.PumpEntityMapper
import com.cyvilio.torrilor.api.presentation.mapper.toCarWashPackageEntity
import com.cyvilio.torrilor.api.presentation.mapper.toEvChargerEntity
import com.cyvilio.torrilor.api.presentation.model.PreSelectionOverviewEntity
import com.cyvilio.torrilor.handler.commands.CommandHandler
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InitTopUpHandler(
    private val thingId: String,
    private val poiId: String,
    private val topUpType: TopUpType,
    private val flowStateManager: LibraryOrderFlowDataStateManager,
    private val orderInteractor: OrderBasicInteractor,
    private val analyticsTracker: RydAnalyticsTracker?,
    private val topUpScope: CoroutineScope,
) : CommandHandler {

    /**
     * Taken from the TorriLor DI container once, when the handler is built.
     */
    private val poiDetailsUseCase: GetPoiDetailsPollingByIdUseCase = TorriLor.getTorriLorDI().poiDetailsUseCase

    /**
     * Stays null until handle runs, so cancelTopUpJob does nothing before then; a second handle
     * call replaces the reference.
     */
    private var topUpJob: Job? = null

    override suspend fun handle() {
        // Tracked before any network result arrives, so the event is sent even if the station
        // later fails to load.
        analyticsTracker?.trackEvent(
            event = InitTopUpEvent(
                poiId = poiId,
                thingId = thingId,
                topUpType = topUpType.toString(),
            ),
        )
        flowStateManager.updateUserSelectionWith { copy(thingId = thingId) }
        flowStateManager.updateUserSelectionWith { copy(poiId = poiId) }
        topUpJob = topUpScope.launch {
            // collectLatest cancels work still running for an older result when a newer one
            // arrives, so only the latest station data reaches publishState.
            poiDetailsUseCase.execute(poiId).collectLatest { result ->
                when (result) {
                    is TorriLorResult.Success -> result.data
                    is TorriLorResult.Error -> return@collectLatest handleError(result.error)
                }.run {
                    // Captured before the checks so the published state carries the active details
                    // from this same result.
                    val torriLorPoiDetails = torriLorActivePoiDetails
                    // EV top-ups skip the online and product checks, so an offline EV station
                    // still gets mapped and published.
                    if (topUpType != TopUpType.EV) {
                        if (isOnline.not())
                            return@collectLatest handleError(
                                TorriLorError.StationUnavailableError("Station is offline"),
                            )

                        if (hasProducts().not()) {
                            return@collectLatest handleError(
                                TorriLorError.StationUnavailableError("Point Of Sale does not have any products"),
                            )
                        }
                    }

                    // The entities for the screen and the data for the flow state are built by
                    // separate calls, so the two hold distinct ArrayList instances.
                    val pumpEntities = mapPumps(this)
                    val carWashEntities = mapCarWashPackages(this)
                    val evChargerEntities = mapEvChargers(this)

                    val pumpData = mapPumps(this)
                    val carWashData = mapCarWashPackages(this)
                    val evChargerData = mapEvChargers(this)
                    flowStateManager.updateFlowDataWith {
                        copy(
                            pumps = pumpData,
                            carWashPackages = carWashData,
                            evChargers = evChargerData,
                        )
                    }
                    // userConfirmedHint is read again on every emission, so once it is set, later
                    // results go to the overview instead of the hint.
                    if (hintScreen is HintScreenData.NotAvailable || flowStateManager.getUserSelection().userConfirmedHint) {
                        val screenData = PreSelectionOverviewEntity(
                            thingId = thingId,
                            poiId = poiId,
                            pumps = pumpEntities,
                            supportedLoyalty = supportedLoyalty,
                            washPackages = carWashEntities,
                            evChargers = evChargerEntities,
                            isInGuestSwitchMode = flowStateManager.getUserSelection().isLoginSwitch,
                        )

                        orderInteractor.publishState(
                            TopUpState.LoadedStationData(
                                preSelectionOverview = screenData,
                                torriLorActivePoiDetails = torriLorPoiDetails,
                                openingHours = openingHours,
                                isOnline = isOnline,
                                feedbackUrl = feedbackUrl,
                                isOnlyPrePayPumps = hasOnlyPrePayPumps,
                            ),
                        )
                    } else {
                        // Publishes the hint and stops collection, so no station data follows
                        // until a new collection starts.
                        orderInteractor.publishState(TopUpState.ShowHint(hintScreen as HintScreenData.Available))
                        cancelTopUpJob()
                    }
                }
            }
        }
    }

    /**
     * An error before any station data was shown cancels the job. After LoadedStationData, the job
     * keeps running and the order still fails with resetState set.
     */
    private fun handleError(error: TorriLorError) {
        // Polling keeps running once station data has been shown
        if (orderInteractor.orderStateFlow.state.value !is TopUpState.LoadedStationData) {
            cancelTopUpJob()
        }
        orderInteractor.failOrder(error, resetState = true)
    }

    /**
     * Internal so code in this module can stop the top-up collection from outside handle.
     */
    internal fun cancelTopUpJob() {
        topUpJob?.cancel()
    }

    companion object {
        /**
         * Each mapper turns one list of the PointOfSale into a new ArrayList of presentation
         * entities, keeping the order of the list.
         */
        private fun mapCarWashPackages(pointOfSale: PointOfSale) =
            ArrayList(pointOfSale.washPackage.map { it.toCarWashPackageEntity() })

        private fun mapEvChargers(pointOfSale: PointOfSale) =
            ArrayList(pointOfSale.evCharger.map { it.toEvChargerEntity() })

        private fun mapPumps(pointOfSale: PointOfSale) =
            ArrayList(pointOfSale.pumps.map { PumpEntityMapper.toPumpEntity(it) })
    }
}
