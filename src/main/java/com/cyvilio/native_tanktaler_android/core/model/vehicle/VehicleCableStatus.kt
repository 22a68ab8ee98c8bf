/*
 * Cable requirement levels that Gson reads from JSON strings equal to each constant's name.
 */
package com.cyvilio.native_tanktaler_android.core.model.vehicle

import com.google.gson.annotations.SerializedName

enum class VehicleCableStatus{
    @SerializedName("NOT_REQUIRED")
    NOT_REQUIRED,
    @SerializedName("SUGGESTED")
    SUGGESTED,
    @SerializedName("REQUIRED")
    REQUIRED,
    @SerializedName("MANDATORY")
    MANDATORY
}
