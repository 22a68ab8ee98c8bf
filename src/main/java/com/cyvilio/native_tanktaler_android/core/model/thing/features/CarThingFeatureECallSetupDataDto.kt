/*
 * Plain holder for one setup page's title, text and checkbox label.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

data class CarThingFeatureECallSetupDataDto(
    val title: String?,
    val text: String?,
    val checkBoxText: String?,
)
