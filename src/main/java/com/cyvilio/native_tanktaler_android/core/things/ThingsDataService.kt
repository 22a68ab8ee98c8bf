/*
 * Declares the Retrofit suspend calls for one car thing: reading and patching it, its feature
 * list, statistics, status, expenses and open diagnostic codes. Each call returns an ApiResult
 * whose second type argument is Void, and status and open codes also come wrapped in
 * GenericDataWrapper. The companion holds a runtime type-adapter factory that turns the feature
 * list from getFeatures into typed feature DTOs, chosen by a label in each JSON object.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.RuntimeTypeAdapterFactory
import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CostStatisticsEntryDto
import com.cyvilio.native_tanktaler_android.core.model.thing.DtcDto
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatusDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReportDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCallDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureCampaignsDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCardDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDistanceScoreDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScoreDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScorePeriodicDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureECallDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureEasyParkDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureFastLaneDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureFuelBonusDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomizationDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCallDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTileDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTaxBookDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDriveDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePremiumSubscriptionDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureSponsorLifecycleDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformationDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureUnknownDto
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsDto
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDayDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with "/", so Retrofit resolves it from the host root and drops any path part
 * of the base URL.
 */
interface ThingsDataService {
    @GET("/things/{thingId}")
    suspend fun getThing(@Path("thingId") thingId: String): ApiResult<CarThingDto, Void>

    /**
     * Unlike the other calls, features come from the v3 route; each list entry is decoded into a
     * subtype through featureTypeFactory.
     */
    @GET("/v3/things/{thingId}/features")
    suspend fun getFeatures(@Path("thingId") thingId: String): ApiResult<List<CarThingFeatureDto>, Void>

    /**
     * Sends only the keys put in the map, as a partial update; a successful reply carries no body,
     * hence Void.
     */
    @PATCH("/things/{thingId}")
    suspend fun updateThing(@Path("thingId") thingId: String, @Body body: MutableMap<String, Any?>): ApiResult<Void, Void>

    @GET("/things/{thingId}/statistics/daily")
    suspend fun getDailyStatistics(@Path("thingId") thingId: String): ApiResult<List<ThingStatisticsWeeklyStatsDayDto>, Void>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for
     * speedSplitValues requests statistics without speedsplit.
     */
    @GET("/things/{thingId}/statistics")
    suspend fun getStatistics(@Path("thingId") thingId: String,
                              @Query("speedsplit") speedSplitValues: String?
    ): ApiResult<ThingStatisticsDto, Void>

    @GET("/things/{thingId}/status")
    suspend fun getStatus(@Path("thingId") thingId: String): ApiResult<GenericDataWrapper<ThingStatusDto>, Void>

    /**
     * endDate comes before startDate in the signature, so positional callers must pass the end
     * first; both go out as plain strings in whatever format the caller builds.
     */
    @GET("/statistics/things/{thingId}/expenses")
    suspend fun getExpenses(
        @Path("thingId") thingId: String,
        @Query("endDate") endDate: String,
        @Query("startDate") startDate: String
    ): ApiResult<List<CostStatisticsEntryDto>, Void>

    /**
     * The open-state filter is fixed in the relative URL; Retrofit keeps that query string and
     * would append any further query parameters to it.
     */
    @GET("/things/{thingId}/dtcs?filter[state]=open")
    suspend fun getOpenDtcs(@Path("thingId") thingId: String): ApiResult<GenericDataWrapper<List<DtcDto>>, Void>

    /**
     * of() receives the base type, the JSON field name "feature" that holds the label, and
     * CarThingFeatureUnknownDto. Each registerSubtype then maps one label to one DTO class,
     * nineteen in all. Several labels differ from the class names, such as "ttCampaigns" for the
     * campaigns DTO, "ttSubscription" for the premium subscription DTO and "travelInfo" for travel
     * information. A new feature type therefore needs the label exactly as it appears in the JSON,
     * not a name taken from its class.
     */
    companion object {
        // @JvmField exposes the factory to Java as a plain static field instead of a getter on the
        // companion object.
        @JvmField
        val featureTypeFactory: RuntimeTypeAdapterFactory<CarThingFeatureDto> = RuntimeTypeAdapterFactory.of(CarThingFeatureDto::class.java, "feature", CarThingFeatureUnknownDto::class.java)
                .registerSubtype(CarThingFeatureContactCardDto::class.java, "contactCard")
                .registerSubtype(CarThingFeaturePayAsYouDriveDto::class.java, "payAsYouDrive")
                .registerSubtype(CarThingFeatureECallDto::class.java, "eCall")
                .registerSubtype(CarThingFeatureBCallDto::class.java, "bCall")
                .registerSubtype(CarThingFeatureMCallDto::class.java, "mCall")
                .registerSubtype(CarThingFeatureDrivingScoreDto::class.java, "drivingScore")
                .registerSubtype(CarThingFeatureDistanceScoreDto::class.java, "distanceScore")
                .registerSubtype(CarThingFeatureFuelBonusDto::class.java, "fuelBonus")
                .registerSubtype(CarThingFeatureAccidentReportDto::class.java, "accidentReport")
                .registerSubtype(CarThingFeatureCampaignsDto::class.java, "ttCampaigns")
                .registerSubtype(CarThingFeatureFastLaneDto::class.java, "fastLane")
                .registerSubtype(CarThingFeatureHomeScreenCustomizationDto::class.java, "homeScreenCustomizations")
                .registerSubtype(CarThingFeaturePremiumSubscriptionDto::class.java, "ttSubscription")
                .registerSubtype(CarThingFeatureTravelInformationDto::class.java, "travelInfo")
                .registerSubtype(CarThingFeatureSponsorLifecycleDto::class.java, "sponsorLifecycle")
                .registerSubtype(CarThingFeatureEasyParkDto::class.java, "easyPark")
                .registerSubtype(CarThingFeatureDrivingScorePeriodicDto::class.java, "drivingScorePeriodic")
                .registerSubtype(CarThingFeaturePartnerTileDto::class.java, "partnerTile")
                .registerSubtype(CarThingFeatureTaxBookDto::class.java, "taxBook")
    }
}
