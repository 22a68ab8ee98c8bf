/*
 * Sealed set of UI events: ShowAlertDialog, OpenBrowser and FuelCancel carry an error entity, a
 * URL or an order type, the three Show objects carry nothing, and a when over the set is
 * exhaustive.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity

sealed class TorriLorUiEvent {

    data class ShowAlertDialog(val errorUiEntity: TorriLorErrorUiEntity) : TorriLorUiEvent()

    data object ShowStaleMessage : TorriLorUiEvent()

    data object ShowResolvingInternet : TorriLorUiEvent()

    data object ShowResolvingTimeOut : TorriLorUiEvent()

    data class OpenBrowser(val url: String) : TorriLorUiEvent()

    data class FuelCancel(val orderType: OrderTypeEntity) : TorriLorUiEvent()
}
