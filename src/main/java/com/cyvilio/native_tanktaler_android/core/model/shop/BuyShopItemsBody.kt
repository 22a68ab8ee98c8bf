/*
 * Lists the shop items to buy; Gson writes thingId under the name "thing".
 */
package com.cyvilio.native_tanktaler_android.core.model.shop

import com.google.gson.annotations.SerializedName

data class BuyShopItemsBody(
    @SerializedName("thing")
    val thingId: String,
    val items: List<ShopItemDefinition>,
)
