/*
 * Gson-mapped purchase definition whose id comes from the JSON key "_id"; every field is nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.google.gson.annotations.SerializedName

data class ShopPurchaseDefinitionDto(@SerializedName("_id") val id: String?, val costOption: String?, val year: String?, val quantity: Long?)
