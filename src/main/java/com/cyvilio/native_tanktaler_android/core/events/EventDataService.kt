/*
 * Declares the Retrofit endpoints for reading and changing events, including top-ups, cost events,
 * receipts, images and tax-book trips. Retrofit builds an implementation whose suspend functions
 * each send one HTTP request and wrap the outcome in ApiResult, typed by a success body and a
 * second type that is either ApiErrorResponse or Void.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.model.event.CategorizeTripEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.CostEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.MergeTripParameters
import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.model.event.EventImageDto
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse
import com.cyvilio.native_tanktaler_android.core.model.event.ModifyTopUpParameters
import com.cyvilio.native_tanktaler_android.core.model.event.SendReceiptResponse
import com.cyvilio.native_tanktaler_android.core.model.event.SendTopUpEventParameters

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every path starts with "/", so Retrofit resolves it against the host and drops any path segments
 * in the base URL.
 */
interface EventDataService {

    @POST("/events")
    suspend fun sendTopUpEvent(
        @Body parameters: SendTopUpEventParameters
    ): ApiResult<EventServerResponse, ApiErrorResponse>

    /**
     * The reach value goes in the query string, as with updateCostEvent, while the id goes in the
     * path under the cost prefix rather than the generic deleteEvent path.
     */
    @DELETE("/events/cost/{eventId}")
    suspend fun deleteCostEvent(
        @Path("eventId") eventId: String,
        @Query(value = "reach") reach: String
    ): ApiResult<EventServerResponse, Void>

    /**
     * Retrofit URL-encodes category because encoded is not set, so a slash in it cannot add a path
     * segment.
     */
    @POST("/events/cost/{category}")
    suspend fun createCostEvent(
        @Path("category") category: String,
        @Body parameters: CostEventParameters
    ): ApiResult<EventServerResponse, ApiErrorResponse>

    /**
     * Both type arguments are Void, so no response body is read into a model.
     */
    @GET("/events/request-data-dump")
    suspend fun requestDataDump(): ApiResult<Void, Void>

    /**
     * Each map entry becomes one query parameter; an empty map requests plain /events.
     */
    @GET("/events")
    suspend fun listEvents(@QueryMap queryParams: Map<String, String>): ApiResult<List<Event>, Void>

    /**
     * The caller builds the RequestBody, including its media type, because it is sent unchanged.
     */
    @POST("/events/fuel-topup/{eventId}/receipt")
    suspend fun uploadFuelReceipt(@Path("eventId") eventId: String, @Body body: RequestBody): ApiResult<SendReceiptResponse, Void>

    @DELETE("/events/{eventId}")
    suspend fun deleteEvent(@Path("eventId") eventId: String): ApiResult<Void, Void>

    @PATCH("/events/cost/{eventId}")
    suspend fun updateCostEvent(
        @Path("eventId") eventId: String,
        @Query(value = "reach") reach: String,
        @Body parameters: CostEventParameters
    ): ApiResult<EventServerResponse, ApiErrorResponse>

    @POST("/events/{eventId}/images")
    suspend fun uploadEventImage(@Path("eventId") eventId: String, @Body image: RequestBody): ApiResult<EventImageDto, Void>

    @PATCH("/events/fuel-topup/{eventId}")
    suspend fun updateTopUpEvent(
        @Path("eventId") eventId: String,
        @Body parameters: ModifyTopUpParameters
    ): ApiResult<Void, ApiErrorResponse>

    /**
     * Retrofit rejects a null imageId for this path parameter before any request is sent.
     */
    @DELETE("/events/{eventId}/images/{imageId}")
    suspend fun deleteEventImage(
        @Path("eventId") eventId: String,
        @Path("imageId") imageId: String?
    ): ApiResult<Void, Void>

    /** Tax book: stores the categorisation of a trip and answers the updated trip event. */
    @PATCH("/events/trip/{eventId}/taxbook")
    suspend fun categorizeTrip(@Path("eventId") eventId: String, @Body parameters: CategorizeTripEventParameters): ApiResult<Event, ApiErrorResponse>

    /** Tax book: splits a merged trip back into the trips it was made of. */
    @POST("/events/trip/{eventId}/unmerge")
    suspend fun unMergeTrips(@Path("eventId") eventId: String): ApiResult<Void, Void>

    /** Tax book: merges the trips into one and answers the merged trip event. */
    @POST("/events/trip/merge")
    suspend fun mergeTrips(@Body parameters: MergeTripParameters): ApiResult<Event, Void>
}
