/*
 * Represents the payment-method step of the pay flow as one of four cases, and only Available
 * carries data, the list of payment methods to show.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity

sealed interface PayFlowPaymentMethodsState {

    data object Loading : PayFlowPaymentMethodsState{
        /**
         * Returns the simple class name, for example "Loading", so logs print the case name alone.
         */
        override fun toString(): String {
            return this::class.java.simpleName
        }
    }

    data object Error : PayFlowPaymentMethodsState {
        override fun toString(): String {
            return this::class.java.simpleName
        }
    }
    data class Available(
        val paymentMethods : ArrayList<PaymentMethodEntity> // UI entity
    ) : PayFlowPaymentMethodsState


    data object NotAvailable : PayFlowPaymentMethodsState {
        override fun toString(): String {
            return this::class.java.simpleName
        }
    }
}
