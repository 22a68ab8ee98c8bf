/*
 * Request body for creating a transaction: the chosen ids plus optional device data.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

data class CreateTransactionPayload(
    val selectedIds: List<String>,
    val deviceData: String?
)
