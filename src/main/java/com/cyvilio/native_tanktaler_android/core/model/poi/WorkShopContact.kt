/*
 * Workshop contact details; Gson maps _id, homepageURL and appointmentURL onto these properties.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WorkShopContact(
        @SerializedName("_id") val id: String = "",
        val name: String? = null,
        @SerializedName("homepageURL") var homepageUrl: String? = null,
        @SerializedName("appointmentURL") val appointmentUrl: String? = null,
        val phone: String? = null
) : Serializable
