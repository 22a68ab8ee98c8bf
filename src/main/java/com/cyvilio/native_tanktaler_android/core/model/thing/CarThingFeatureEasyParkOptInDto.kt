/*
 * Carries an opt-in's acceptance flag, name and URL, each possibly null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class CarThingFeatureEasyParkOptInDto(
    val accepted: Boolean?,
    val name: String?,
    val url: String?,
)
