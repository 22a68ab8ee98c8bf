/*
 * Holds the offers and environment that Gson reads for a payment, plus an optional transaction id
 * taken from the JSON "id" key.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiEnvironment

data class TransactionOptions(

    @SerializedName("id") val suggestedTransactionId: String?,

    val environment: PoiEnvironment?,

    @SerializedName("payload") val offers: List<Offer>?

)
