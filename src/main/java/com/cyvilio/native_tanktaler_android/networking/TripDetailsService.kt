/*
 * Retrofit call that fetches one trip's timeline, filtered in the query to three comma-separated
 * event types, with %2C being the URL-encoded comma.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.native_tanktaler_android.core.model.TripDetails
import retrofit2.http.GET
import retrofit2.http.Path

interface TripDetailsService {
    @GET("/trips/{id}/timeline?filter[type]=TRIP_EVENT%2CSEGMENT_EVENT%2CDRIVER_EVENT")
    suspend fun getTripDetails(@Path("id") tripId: String): TripDetails
}
