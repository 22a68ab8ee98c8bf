/*
 * Declares the Retrofit endpoints for the v4 POI API as suspend functions that return ApiResult
 * with a Void second type.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.network

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiCollectionDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDetailsDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface PoisApiService {

    /**
     * Retrofit keeps the fixed include[]=fuelBonus query and adds lon, lat and radiusM to it.
     */
    @GET("v4/pois?include[]=fuelBonus")
    suspend fun getPoiCollection(@Query("lon") lon: Double, @Query("lat") lat: Double, @Query("radiusM") radius: Int): ApiResult<PoiCollectionDto, Void>

    @GET("v4/pois/{id}")
    suspend fun getPoiDetails(@Path("id") id: String): ApiResult<PoiDetailsDto, Void>

}
