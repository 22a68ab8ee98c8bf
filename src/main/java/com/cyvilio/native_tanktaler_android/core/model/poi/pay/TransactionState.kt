/*
 * Lists the states of a payment transaction, which Gson maps from lowercase JSON strings, and
 * groups them with three predicates. The JSON value "canceled" becomes CANCELLED.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import com.google.gson.annotations.SerializedName

enum class TransactionState {

    @SerializedName("created") CREATED,
    @SerializedName("uncertain") UNCERTAIN,
    @SerializedName("captured") CAPTURED,
    @SerializedName("committed") COMMITTED,
    @SerializedName("canceled") CANCELLED,
    @SerializedName("timeout") TIMEOUT,
    @SerializedName("problem") PROBLEM,
    /**
     * UNKNOWN has no SerializedName, so Gson matches it only by its own name.
     */
    UNKNOWN;

    /**
     * Only UNCERTAIN returns true.
     */
    val canTransactionBeCommitted: Boolean
        get() = when (this) {
            UNCERTAIN -> true
            CREATED -> false
            CAPTURED -> false
            COMMITTED -> false
            CANCELLED -> false
            TIMEOUT -> false
            PROBLEM -> false
            UNKNOWN -> false
        }

    /**
     * CREATED, UNCERTAIN and CAPTURED return true, and every other state returns false.
     */
    fun isTemporaryState(): Boolean {
        return when (this) {
            CREATED -> true
            UNCERTAIN -> true
            CAPTURED -> true
            COMMITTED -> false
            CANCELLED -> false
            TIMEOUT -> false
            PROBLEM -> false
            UNKNOWN -> false
        }
    }

    /**
     * This returns true for the three temporary states and for COMMITTED. CANCELLED, TIMEOUT,
     * PROBLEM and UNKNOWN return false.
     */
    fun isSuccessfulPaymentFlow(): Boolean {
        return when (this) {
            CREATED -> true
            UNCERTAIN -> true
            CAPTURED -> true
            COMMITTED -> true
            CANCELLED -> false
            TIMEOUT -> false
            PROBLEM -> false
            UNKNOWN -> false
        }
    }

}
