/*
 * Declares the Retrofit calls for the POI endpoints: a list search and single-item details.
 */
package com.cyvilio.native_tanktaler_android.core.poi.repository

import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiDetails

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PoiAPIService {

    /**
     * The list call asks the server to embed prices, fuel bonus and opening hours in each result.
     */
    @GET("v3.1/pois?include[]=prices&include[]=fuelBonus&include[]=openingHours")
    suspend fun getPois(@Query("lon") lon: Double, @Query("lat") lat: Double, @Query("radiusM") radiusM: Int, @Query("thingId") thingId: String?): PoiCollection

    @GET("v3.1/pois/{id}")
    suspend fun getPoiDetails(@Path("id") poiId: String, @Query("thingID") thingId: String?): PoiDetails
}
