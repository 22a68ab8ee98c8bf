/*
 * Describes a car thing as Gson reads it: id comes from "_id", and every other field may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

data class CarThingDto(
    @SerializedName("_id")
    val id: String,
    val nickName: String?,
    val device: ThingDeviceDto?,
    val ymme: MakerModelYearEngineDto?,
    val extensionCable: Boolean?,
    val measurementFeatures: MeasurementFeaturesDto?,
    val drivers: List<DriverDto>?,
    val notifications: NotificationsDto?,
    val sponsors: List<SponsorDto>?,
)
