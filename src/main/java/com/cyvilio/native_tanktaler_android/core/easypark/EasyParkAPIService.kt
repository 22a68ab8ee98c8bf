/*
 * Retrofit endpoints for EasyPark on one thing: a search for parking areas around a coordinate,
 * and a PATCH of the thing's easyPark feature with a map of boolean flags.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

import com.cyvilio.native_tanktaler_android.core.model.easypark.EasyParkAvailableArea
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface EasyParkAPIService {

    @GET("v3/things/{thingId}/parkingareas/searchByCoordinate")
    suspend fun searchParkingAreas(
        @Path("thingId") thingId: String,
        @Query("longitude") longitude: Double,
        @Query("latitude") latitude: Double,
        @Query("radius") radius: Int,
    ): List<EasyParkAvailableArea>

    /**
     * Returns Response so the caller checks isSuccessful itself; a non-2xx status comes back as a
     * result instead of being thrown.
     */
    @PATCH("v3/things/{thingId}/features/easyPark")
    suspend fun patchEasyParkFeature(
        @Path("thingId") thingId: String,
        @Body parameters: Map<String, Boolean>,
    ): Response<Unit>
}
