/*
 * Fetches nearby gas and EV station points of interest from the v4 POI endpoint, optionally stores
 * them through LocalPoiDao, and can rebuild a collection from stored entries younger than the
 * cache window. getPoiCollectionOfCategory cleans the coordinates, calls getPoisFromRemote, caches
 * on success when asked, then maps the DTO to the domain model. getRecentlyAvailablePois reads the
 * DAO, rebuilds a PoiCollectionDto grouped by discriminator, and runs it through the same
 * PoiCollectionDtoMapper. getPoiDetails fetches and maps a single POI on the IO dispatcher.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.repository

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoi
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDiscriminator
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.PoiCollectionDtoMapper
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.PoiDetailsDtoMapper
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.toEvStationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.toGasStationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.toLocalEvStation
import com.cyvilio.native_tanktaler_android.feature.pois.data.mapper.toLocalGasStation
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiCollectionDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiDetailsDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import com.cyvilio.ryd.BackendEnvironment
import io.ktor.http.isSuccess
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.withContext

internal class PoisRepository(
    private val networkClient: NetworkClient,
    private val localPoiDao: LocalPoiDao,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider
) : PoiCollectionRepository,
    PoiDetailRepository {

    /**
     * Cache window of 900000 ms, which is 15 minutes; older entries are only skipped when reading,
     * and nothing in this class deletes them.
     */
    private val cacheTimeInMillis = 900000

    override suspend fun getPoiCollectionOfCategory(
        lat: Double,
        lon: Double,
        category: PoiCategory,
        cacheResult: Boolean
    ): RydResult<PoiCollection, Unit> {
        // @formatter:off
        val filteredLon: Double = cleanParam(lon)
        val filteredLat: Double = cleanParam(lat)
        // Only EV_STATION turns on EV results; GAS_STATION sends showEvPois as "false" and uses
        // the larger gas radius.
        val showEvPois: Boolean = category == PoiCategory.EV_STATION

        val remoteResult: ApiResult<PoiCollectionDto, Unit> = getPoisFromRemote(
            filteredLon = filteredLon,
            filteredLat = filteredLat,
            showEvPois = showEvPois
        )
        // @formatter:on
        if (remoteResult !is ApiResult.Success) {
            // Both Error and Failure collapse to Error(Unit), so status code and cause are
            // dropped, and nothing is cached.
            return RydResult.Error(Unit)
        }

        if (cacheResult) {
            // Caching runs before mapping, on the raw DTO, so it happens even though the caller
            // only receives the mapped domain data.
            cachePois(category, remoteResult)
        }

        return RydResult.Success(
            data = PoiCollectionDtoMapper.transform(remoteResult.data)
        )
    }

    override suspend fun getRecentlyAvailablePois(): RydResult<PoiCollection, Unit> {
        // Age is now minus createdTime: an entry stored 899999 ms ago is kept, one stored 900001
        // ms ago is dropped, and a createdTime in the future gives a negative age and is kept.
        val result = localPoiDao.getAllLocalPois()
            .filter {
                (System.currentTimeMillis() - it.createdTime) <= cacheTimeInMillis
            }

        // In case we have no cached pois to return
        if (result.isEmpty()) return RydResult.Error(Unit)

        // A discriminator with no stored entries is absent from the map, so that list in the
        // rebuilt DTO is null rather than empty.
        val poiCollection = result.groupBy { it.discriminator }
            .let { map ->
                PoiCollectionDto(
                    gasStations = map[LocalPoiDiscriminator.GAS_STATION]?.map {
                        it.toGasStationDto()
                    },
                    evStations = map[LocalPoiDiscriminator.EV_STATION]?.map {
                        it.toEvStationDto()
                    }
                )
            }

        return RydResult.Success(
            data = PoiCollectionDtoMapper.transform(poiCollection)
        )
    }

    private suspend fun cachePois(category: PoiCategory, result: ApiResult.Success<PoiCollectionDto>) {
        val pois = when (category) {
            PoiCategory.GAS_STATION -> {
                // For gas searches any EV stations in the response are not cached.
                result.data.localGasStations()
            }

            PoiCategory.EV_STATION -> {
                // EV searches cache both the gas and the EV lists of the response.
                result.data.localGasStations() + result.data.localEvStations()
            }
        }

        localPoiDao.cacheLocalPois(pois)
    }

    /**
     * Values whose string form uses scientific notation are rounded to 4 decimal places.
     */
    private fun cleanParam(param: Double): Double {
        // Double.toString switches to forms like "5.0E-5" for magnitudes below 0.001 or at least
        // 10000000, which is what the check below detects.
        val asString: String = param.toString()

        if (!asString.contains("E")) return param

        // Example: 5.0E-5 becomes 0.0001 with HALF_UP, while 1.0E-5 becomes 0.0000; a large value
        // such as 1.0E7 just gains four zero decimals.
        val rounded: BigDecimal = BigDecimal.valueOf(param).setScale(4, RoundingMode.HALF_UP)
        val decimalFormat = DecimalFormat("#.#############", DecimalFormatSymbols(Locale.US))

        return decimalFormat.format(rounded).toDouble()
    }

    private suspend fun getPoisFromRemote(
        filteredLon: Double,
        filteredLat: Double,
        showEvPois: Boolean
    ): ApiResult<PoiCollectionDto, Unit> {
        // Builds GET v4/pois; the query map is passed as mixed strings, numbers and booleans.
        val builder = NetworkRequestBuilder("v4/pois")
        builder.networkMethod = NetworkMethod.GET
        // radiusM is 5000 for EV searches and 15000 for gas searches. showOlderPrices is false
        // only on the staging (UAT) environment.
        builder.queryParams(
            mapOf(
                "include[]" to "fuelBonus",
                "lon" to filteredLon,
                "lat" to filteredLat,
                "radiusM" to if (showEvPois) POI_EV_STATIONS_SEARCH_RADIUS else POI_GAS_STATIONS_SEARCH_RADIUS,
                "showEvPois" to showEvPois.toString(),
                "showOlderPrices" to (BackendEnvironment.defaultEnvironment != BackendEnvironment.BackendEnvironmentType.STAGING)
            )
        )
        builder.responseType = PoiCollectionDto::class
        builder.errorType = Unit::class

        return try {
            val response = networkClient.execute(builder.build())
            // Only 2xx responses are parsed as PoiCollectionDto; other statuses skip straight to
            // the error branch.
            val body = if (response.status.isSuccess()) {
                response.bodyOrFail<PoiCollectionDto>()
            } else {
                null
            }

            if (body != null && body.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked just above.
                ApiResult.Success(response.status.value, body.getOrThrow())
            } else {
                // Error statuses and unreadable success bodies are read as the error type
                val errorBody = response.bodyOrFail<Unit>()
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrNull() ?: Unit)
                } else {
                    // A parse failure without a message yields a ParseBodyError with an empty
                    // string.
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            // Exceptions thrown by execute itself are mapped here along with any others not
            // caught above.
            handleException(e)
        }
    }

    /**
     * A missing evStations list is treated as empty, so cachePois never sees null.
     */
    private fun PoiCollectionDto.localEvStations(): List<LocalPoi> =
        evStations?.map {
            it.toLocalEvStation()
        } ?: emptyList()

    /**
     * Same null-to-empty rule as localEvStations, for the gas list.
     */
    private fun PoiCollectionDto.localGasStations(): List<LocalPoi> =
        gasStations?.map {
            it.toLocalGasStation()
        } ?: emptyList()

    override suspend fun getPoiDetails(poiId: String): ApiResult<PoiDetails, Unit> =
        withContext(coroutinesDispatcherProvider.io) {
            val builder = NetworkRequestBuilder("v4/pois/:p1")
            builder.networkMethod = NetworkMethod.GET
            // Replaces the ":p1" placeholder in the path with the given id.
            builder.pathParam(":p1", poiId)
            builder.queryParams(
                mapOf(
                    "showOlderPrices" to "true"
                )
            )
            builder.responseType = PoiDetailsDto::class
            builder.errorType = Unit::class

            // Same status and body handling as getPoisFromRemote, with PoiDetailsDto as the
            // success type.
            val result: ApiResult<PoiDetailsDto, Unit> = try {
                val response = networkClient.execute(builder.build())
                val body = if (response.status.isSuccess()) {
                    response.bodyOrFail<PoiDetailsDto>()
                } else {
                    null
                }

                if (body != null && body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    // Error statuses and unreadable success bodies are read as the error type
                    val errorBody = response.bodyOrFail<Unit>()
                    if (errorBody.isSuccess) {
                        ApiResult.Error(response.status.value, errorBody.getOrNull() ?: Unit)
                    } else {
                        ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                    }
                }
            } catch (e: Throwable) {
                handleException(e)
            }

            // Failure and Error pass through unchanged; only Success is rebuilt, keeping its
            // status code and swapping the DTO for the mapped PoiDetails.
            when (result) {
                is ApiResult.Failure -> result
                is ApiResult.Error -> result
                is ApiResult.Success -> ApiResult.Success(
                    result.statusCode,
                    PoiDetailsDtoMapper.transformV4(result.data)
                )
            }
        }

    companion object {
        /**
         * Sent as radiusM for gas searches; EV searches use the smaller value below.
         */
        const val POI_GAS_STATIONS_SEARCH_RADIUS = 15000
        const val POI_EV_STATIONS_SEARCH_RADIUS = 5000
    }
}
