/*
 * Retrofit declarations for the shop endpoints: one request reads a single item by id and the
 * other posts a payment body. Both return an ApiResult, which callers split into success, error
 * and failure.
 */
package com.cyvilio.native_tanktaler_android.core.shop

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.ShopItem
import com.cyvilio.native_tanktaler_android.core.model.shop.BuyShopItemsBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ShopDataService {

    /**
     * The item arrives wrapped, so callers read data.data to reach it.
     */
    @GET("/shop/items/{id}")
    suspend fun fetchShopItem(@Path("id") id: String) : ApiResult<GenericDataWrapper<ShopItem>, Void>

    @POST("/shop/payments")
    suspend fun buyShopItems(@Body body: BuyShopItemsBody) : ApiResult<Void, Void>
}
