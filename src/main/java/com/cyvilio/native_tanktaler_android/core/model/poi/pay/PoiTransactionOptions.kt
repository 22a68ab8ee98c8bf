/*
 * Transaction options and a logo URL, with a pump list derived from the offers.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.view.pay.model.Pump

data class PoiTransactionOptions(
    @SerializedName("transaction")
    val transactionOptions: TransactionOptions?,
    val logoURL: String?
) {

    /**
     * Each offer becomes a pump that is enabled only when its status is set and is not UNKNOWN;
     * missing options, missing offers or an empty list all give null.
     */
    val pumps: List<Pump>?
        get() = transactionOptions?.offers?.map { Pump(it.id, it.title, it.status != null && it.status != OfferStatus.UNKNOWN) }
            ?.takeIf(List<Pump>::isNotEmpty)
}
