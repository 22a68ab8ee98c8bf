package com.cyvilio.native_tanktaler_android.core.model.thing

/**
 * Base of the feature DTOs (in thing.features); each supplies all five values, any of which the
 * backend may leave out.
 */
abstract class CarThingFeatureDto {
    abstract val id: String?
    abstract val status: String?
    abstract val platform: String?
    abstract val urlLogo: String?
    abstract val minAppVersion: String?
}
