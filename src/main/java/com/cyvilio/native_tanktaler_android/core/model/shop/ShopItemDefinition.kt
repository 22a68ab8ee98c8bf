/*
 * Describes one shop item by id, cost option and quantity, with the Gson names "_id" and
 * "costOption"; every field may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.shop

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.ShopPurchaseDefinition

data class ShopItemDefinition(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("costOption")
    val costOptionId: String?,
    val quantity: Long?,
) {

    companion object {

        @JvmStatic
        fun fromShopPurchaseDefinition(shopPurchaseDefinition: ShopPurchaseDefinition): ShopItemDefinition =
            ShopItemDefinition(
                id = shopPurchaseDefinition.id,
                costOptionId = shopPurchaseDefinition.costOptionId,
                quantity = shopPurchaseDefinition.quantity,
            )
    }
}
