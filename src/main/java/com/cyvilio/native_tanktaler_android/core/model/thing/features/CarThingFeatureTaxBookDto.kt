package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.ShopPurchaseDefinitionDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * The tax book feature as the backend sends it: the shop item that buys it, the bought years,
 * the end of the subscription, the terms' URL and when they were accepted.
 */
class CarThingFeatureTaxBookDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,

    val shopItem: ShopPurchaseDefinitionDto?,
    val subscriptionCalendarYears: List<String>?,
    val subscriptionEndDate: String?,
    val termsOfUseAcceptedDate: String?,
    val urlTermsOfUse: String?,
) : CarThingFeatureDto()
