/*
 * Turns the result of an ongoing EV order lookup into the banner state held in the view model's
 * mutable state. A success without an order clears the banner. A success with an order maps its
 * state to a banner status and stores that status with the order's poi id and order id.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.domain.model.OnGoingEvOrderState
import com.cyvilio.torrilor.api.domain.usecase.OnGoingOrderState
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.update

internal class LastOnGoingEVOrderCollector(private val viewModel: PoisMapViewModel) {

  suspend operator fun invoke(
    result: TorriLorResult<OnGoingOrderState, NetworkError>,
  ) {
    when (result) {
      // Errors leave the current banner state untouched
      is TorriLorResult.Error -> Unit

      is TorriLorResult.Success -> when (val onGoingOrderState = result.data) {
        // A null banner state means no banner is shown, and this is the only branch that clears
        // it.
        OnGoingOrderState.NoOrderAvailable -> viewModel.mutableState.update { state ->
          state.copy(lastOnGoingEVOrderBannerState = null)
        }

        is OnGoingOrderState.OrderAvailable -> {
          val onGoingOrder = onGoingOrderState.onGoingEVOrder
          val ongoingEvOrderState = onGoingOrder.onGoingEvOrderState
          // The when has no else branch, so it must cover every order state and stays exhaustive
          // at compile time; only OnGoing carries data, its charging start time.
          val bannerStatus = when (ongoingEvOrderState) {
            is OnGoingEvOrderState.OnGoing -> LastOnGoingEVOrderBannerStateStatus.OnGoing(
              startChargingTimestamp = ongoingEvOrderState.dateOfStartCharging
            )

            OnGoingEvOrderState.Creating -> LastOnGoingEVOrderBannerStateStatus.Creating
            OnGoingEvOrderState.Problem -> LastOnGoingEVOrderBannerStateStatus.Problem
          }
          // Only the banner field is replaced, and update may re-run this lambda if another writer
          // changes the state at the same time.
          viewModel.mutableState.update { mapState ->
            mapState.copy(
              lastOnGoingEVOrderBannerState = LastOnGoingEVOrderBannerState(
                poiId = onGoingOrder.poiId,
                orderId = onGoingOrder.id,
                status = bannerStatus,
              )
            )
          }
        }
      }
    }
  }
}
