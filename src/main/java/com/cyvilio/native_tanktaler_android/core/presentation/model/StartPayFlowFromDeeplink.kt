/*
 * Data for starting a pay flow: poiId, optional productId, and flowType.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import com.cyvilio.rydpaysdk.sdk.models.TopUpType

data class StartPayFlowFromDeeplink(
    val poiId: String,
    val productId: String?,
    val flowType: TopUpType,
)
