/*
 * Holds a card's title, body and button text plus a nullable button-visibility flag.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class CarThingFeatureBCallDtcCardDto(
    val title: String?,
    val bodyText: String?,
    val buttonText: String?,
    val showBCallButtonOnDtcCard: Boolean?,
)
