/*
 * Sealed set of navigation events for the pay flow. A few events carry data (pump info, a top-up
 * result, a loyalty id) or signal a state change. Each object implementing Navigatable instead
 * supplies a fixed route string under "pay_flow/". Because the hierarchy is sealed, a when over
 * it, or over Navigatable, is exhaustive.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo

sealed class TorriLorNavigationEvent {

    data object Loading : TorriLorNavigationEvent()

    data object Hide : TorriLorNavigationEvent()

    data class Restart(val pumpInfo: PumpInfo) : TorriLorNavigationEvent()

    data class Finish(val topUpSuccess: Boolean) : TorriLorNavigationEvent()

    data class AddLoyalty(val id: String, val showInstantAdd: Boolean) : TorriLorNavigationEvent()

    /**
     * Only the events below that implement this interface have a route; Loading, Hide, Restart,
     * Finish and AddLoyalty do not implement it and so carry no route.
     */
    sealed interface Navigatable {
        val route: String
    }

    data object Hint : TorriLorNavigationEvent(), Navigatable {
        override val route = "pay_flow/hint"
    }

    /**
     * This object, Allane, FuelTypeSelection and the three SelectProduct objects share the route
     * prefix "pay_flow/order/new/".
     */
    data object AmountSelection : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/new/amount_selection"
    }

    data object Allane : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/new/allane"
    }

    data object FuelTypeSelection : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/new/fuel_type"
    }

    data object OrderSummary : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/summary"
    }

    data object OrderProcessing : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/processing"
    }

    data object OrderCompleted : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/completed"
    }

    data object OrderError : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/order/error"
    }

    data object ProductSupplying : TorriLorNavigationEvent(), Navigatable {
        override val route: String = "pay_flow/product_supplying"
    }

    /**
     * The sealed class implements Navigatable once, so each nested object only overrides route,
     * and a when over SelectProduct needs just the Fuel, Ev and Wash cases.
     */
    sealed class SelectProduct : TorriLorNavigationEvent(), Navigatable {
        data object Fuel : SelectProduct() {
            override val route = "pay_flow/order/new/pump_selection"
        }

        data object Ev : SelectProduct() {
            override val route = "pay_flow/order/new/ev_plugs_details"
        }

        data object Wash : SelectProduct() {
            override val route = "pay_flow/order/new/wash_package_selection"
        }
    }

}
