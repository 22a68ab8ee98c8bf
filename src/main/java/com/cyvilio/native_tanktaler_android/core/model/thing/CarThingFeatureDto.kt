package com.cyvilio.native_tanktaler_android.core.model.thing

/**
 * Sealed, so every subclass must sit in this package and module and supply all five values.
 */
sealed class CarThingFeatureDto {
    abstract val id: String
    abstract val status: String
    abstract val platform: String
    abstract val urlLogo: String
    abstract val minAppVersion: String
}
