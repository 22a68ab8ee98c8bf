/*
 * Payment states for a payment service provider; Gson maps the four named strings, while UNKNOWN
 * has no explicit name.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import com.google.gson.annotations.SerializedName
import java.io.Serializable

enum class AccountFeaturePSPPaymentStatus: Serializable {

    @SerializedName("SUBSCRIBED")
    SUBSCRIBED,

    @SerializedName("SUSPENDED")
    SUSPENDED,

    @SerializedName("NOT_CONFIGURED")
    NOT_CONFIGURED,

    @SerializedName("CANCELED")
    CANCELED,

    UNKNOWN

}
