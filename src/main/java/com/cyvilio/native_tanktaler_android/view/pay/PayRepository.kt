/*
 * Wraps PayService calls for one station and thing, turning each network outcome into a plain
 * result the caller can branch on. Loading pumps and fetching a transaction return null on an
 * exception. Create and commit return false on an exception or a non-successful response.
 * Finishing and cancelling only log their outcome. No method rethrows the service's exceptions.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import com.cyvilio.native_tanktaler_android.core.model.poi.pay.CommitTransactionPayload
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.CreateTransactionPayload
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.PatchOdometerFuelTankPayload
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.PoiTransactionOptions
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.Transaction
import com.cyvilio.native_tanktaler_android.networking.PayService
import com.cyvilio.native_tanktaler_android.util.functions.parseAmount
import com.cyvilio.ryd.utils.RydLog

/**
 * poiId is used by every call except finishPayment. The constructor's thingId is used only by
 * loadPumps, because createTransaction takes its own.
 */
class PayRepository(
    private val poiId: String,
    private val thingId: String,
    private val payService: PayService
) {
    /**
     * Loads available fuels with prices at a station
     */
    suspend fun loadPumps(): PoiTransactionOptions? = try {

        payService.getPoiTransactionOptions(
            poiId,
            thingId
        )
    } catch (exception: Exception) {
        RydLog.logWarning(TAG, "Unexpected error body response when getting poi details \n ${exception.message}")
        // Any exception, including an unexpected error body, gives null, so a null result covers
        // both failure and missing options.
        null
    }

    /**
     * Tries to create a transaction for [amount]to pump with id [pumpId]. Returns true if successful.
     */
    suspend fun createTransaction(
        thingId: String,
        amount: String,
        pumpId: String
    ): Boolean {
        // The thingId parameter shadows the constructor field, so the caller's value is sent
        // rather than the one the repository was built with.
        return try {
            // Parsing happens inside try, so if parseAmount throws, the method returns false
            // instead of propagating the exception.
            val transactionData = CreateTransactionPayload(
                amount.parseAmount(),
                pumpId
            )
            // Only the HTTP status is checked and the response body is discarded. A non-successful
            // status returns false without a log line.
            payService.createTransaction(
                poiId,
                thingId,
                transactionData
            ).isSuccessful
        } catch (exception: Exception) {

            RydLog.logWarning(TAG, "Unexpected error when creating transaction: ${exception.message}")
            false
        }
    }

    /**
     * Loads data of transaction with id [transactionId] from backend.
     */
    suspend fun getTransaction(transactionId: String): Transaction? =
        try {
            // On success the caller gets the response's data field. An exception gives null.
            payService.getTransaction(
                poiId,
                transactionId
            ).data
        } catch (exception: Exception) {
            RydLog.logWarning(TAG, "Unexpected error when getting transaction: ${exception.message}")
            null
        }


    /**
     * Tries to commit the [transaction] to pay for it. Returns true if successful.
     */
    suspend fun commitTransaction(
        transaction: Transaction,
    ): Boolean {
        return try {
            // The transaction's own id is the path id, and the payload is built from the same
            // object, so a Transaction returned by getTransaction can be passed in directly.
            payService.commitTransaction(
                poiId,
                transaction.id,
                CommitTransactionPayload.fromTransaction(transaction)
            ).isSuccessful
        } catch (exception: Exception) {
            RydLog.logWarning(TAG, "Unexpected error when committing transaction: ${exception.message}")
            false
        }
    }

    /**
     * Sends current odometer reading and full tank status for transaction to backend.
     */
    suspend fun finishPayment(transaction: Transaction, isFullTank: Boolean, currentOdometer: Int) {
        try {
            // This call takes no poiId. Its outcome is only logged and never returned, so a failed
            // patch is not visible to the caller.
            val response = payService.patchFastlaneTopUp(
                transaction.id,
                PatchOdometerFuelTankPayload.create(isFullTank, currentOdometer)
            )
            if (response.isSuccessful) {
                RydLog.logInfo(
                    TAG,
                    "Successfully patched tank and odometer value for transaction.\nTID: ${transaction.id}\nTank full:$isFullTank\nOdometerKm:$currentOdometer"
                )
            } else {
                RydLog.logWarning(
                    TAG,
                    "Failed to patch tank and odometer value for transaction.\nTID: ${transaction.id}\nTank full:$isFullTank\nOdometerKm:$currentOdometer\ndue to status code ${response.code()}"
                )
            }
        } catch (exception: Exception) {
            RydLog.logWarning(
                TAG,
                "Failed to patch tank and odometer value for transaction.\nTID: ${transaction.id}\nTank full:$isFullTank\nOdometerKm:$currentOdometer\ndue to ${exception.message}"
            )
        }
    }


    /**
     * Tries to delete a transaction with id [transactionId] from backend to cancel it.
     */
    suspend fun cancelTransaction(transactionId: String) {
        // Logged before the request, so the attempt is recorded even if the call throws.
        RydLog.logInfo(
            TAG,
            "Cancelling potentially created transaction.\nPOI: $poiId\nTID: $transactionId"
        )
        try {
            val response = payService.deleteTransaction(
                poiId,
                transactionId
            )
            // Success and failure are both only logged, and the method returns Unit either way, so
            // a caller can cancel without checking a result.
            if (response.isSuccessful) {
                RydLog.logInfo(TAG, "Successfully cancelled transaction.\nPOI: $poiId\nTID: $transactionId")
            } else {
                RydLog.logWarning(
                    TAG,
                    "Failed to cancel transaction.\nPOI: $poiId\nTID: $transactionId\nwith status code ${response.code()}"
                )
            }
        } catch (exception: Exception) {
            RydLog.logWarning(
                TAG,
                "Failed to cancel transaction.\nPOI: $poiId\nTID: $transactionId\ndue to ${exception.message}"
            )
        }
    }

    companion object {
        private const val TAG = "PayRepository"
    }
}
