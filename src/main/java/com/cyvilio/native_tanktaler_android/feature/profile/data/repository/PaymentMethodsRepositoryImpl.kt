/*
 * Fetches a customer's payment methods, marks one as preferred and deactivates one through the
 * network client, keeping the full list in the shared Session cache. getPaymentMethods answers
 * from that cache when it may, otherwise sends a GET, keeps only ACTIVE entries mapped to domain
 * models, and caches results fetched without a POI filter. updatePaymentMethod and
 * deletePaymentMethod POST to id-specific endpoints, then rewrite the cached list locally rather
 * than fetching again. Each call turns the HTTP exchange into ApiResult Success, Error (readable
 * error body) or Failure (unreadable body or thrown exception), while getCachedData and cacheData
 * read and write Session.paymentMethods.
 */
@file:OptIn(InternalSerializationApi::class)

package com.cyvilio.native_tanktaler_android.feature.profile.data.repository

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.repository.BaseRepository
import com.cyvilio.native_tanktaler_android.feature.profile.data.mapper.PaymentMethodDtoMapper
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.PaymentMethodDto
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.PaymentMethodsRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import com.cyvilio.ryd.utils.RydLog
import io.ktor.http.isSuccess
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi

/**
 * Repository whose cached value is the whole list of domain payment methods, stored in Session
 * rather than in an instance field.
 */
class PaymentMethodsRepositoryImpl(
    private val networkClient: NetworkClient,
) : BaseRepository<List<PaymentMethod>>(), PaymentMethodsRepository {

    /**
     * accountId becomes the customerId filter and poiId the supportedByPoi filter; a non-null
     * poiId skips both the cache read and the cache write.
     */
    override suspend fun getPaymentMethods(
        accountId: String?,
        poiId: String?,
    ): ApiResult<List<PaymentMethod>, Unit> {

        // Only requests without a POI filter may be answered from the cache
        if (isCacheValid(List::class) && poiId == null) {
            // getCachedData returns the Session pair untyped, so its first element is cast back to
            // the list type that cacheData stores.
            @Suppress("UNCHECKED_CAST")
            val cachedPaymentMethods = getCachedData(List::class)?.first as List<PaymentMethod>?
            if (cachedPaymentMethods != null) {
                // A cache hit reports status 200 whatever status the response that filled the
                // cache had.
                return ApiResult.Success(200, cachedPaymentMethods)
            }
        }

        val builder = NetworkRequestBuilder("v4/payment-methods")
        builder.networkMethod = NetworkMethod.GET
        builder.responseType = List::class
        builder.errorType = Unit::class
        // The state filter is always ACTIVE; the two id filters pass through as given, null
        // included.
        builder.queryParams(
            mapOf(
                "customerId" to accountId,
                "state" to "ACTIVE",
                "supportedByPoi" to poiId
            )
        )

        // Holds DTOs until the success branch below maps them, so the mapper runs only on a parsed
        // success.
        val result: ApiResult<List<PaymentMethodDto>, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                // bodyOrFail returns a Result instead of throwing, which lets a parse failure fall
                // through to the error-body attempt.
                val body: Result<List<PaymentMethodDto>> = response.bodyOrFail<List<PaymentMethodDto>>()
                if (body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    // The body could not be read as payment methods, so try it as an error body
                    val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
                    if (errorBody.isSuccess) {
                        ApiResult.Error(response.status.value, errorBody.getOrThrow())
                    } else {
                        // An exception with no message yields a ParseBodyError carrying an empty
                        // string.
                        ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                    }
                }
            } else {
                val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            // Anything thrown by execute or body reading is turned by handleException into the
            // same ApiResult type, so the when below sees every outcome.
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success -> {
                RydLog.logDebug(LOG_TAG, "Payment methods successfully received")
                // Entries are filtered again on state even though ACTIVE was requested: for three
                // DTOs with states ACTIVE, INACTIVE, ACTIVE, two PaymentMethods are returned.
                val paymentMethodList = result.data.filter { it.state == "ACTIVE" }.map(PaymentMethodDtoMapper::transform)
                // Only a successful response without a poiId filter replaces the whole cached list.
                if (poiId == null) cacheData(paymentMethodList)
                // The status is set to 200 here, not copied from the response, so a 204 from the
                // server also reaches callers as 200.
                ApiResult.Success(200, paymentMethodList)
            }
            is ApiResult.Error -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected error when getting payment methods: ${result.statusCode}")
                result
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected failure when getting payment methods: ${result.exception}")
                result
            }
        }
    }

    /**
     * Returns Success(true) only after the server accepts the change and the cached list has been
     * rewritten.
     */
    override suspend fun updatePaymentMethod(id: String): ApiResult<Boolean, Unit> {
        val builder = NetworkRequestBuilder("v4/payment-methods/:p1/set-as-preferred")
        builder.networkMethod = NetworkMethod.POST
        builder.responseType = Unit::class
        builder.errorType = Unit::class
        // Substitutes the payment method id for the :p1 placeholder in the path.
        builder.pathParam(":p1", id)

        val result: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val body: Result<Unit> = response.bodyOrFail<Unit>()
                // An unreadable body on a successful response still counts as success
                if (body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    // Same status as the readable-body branch, with Unit as the payload.
                    ApiResult.Success(response.status.value, Unit)
                }
            } else {
                val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success -> {
                RydLog.logDebug(LOG_TAG, "Payment method successfully set")
                // Works on a mutable copy of the cached list; the server is not asked for the list
                // again.
                val paymentMethodsList = Session.paymentMethods.first?.toMutableList()
                if (paymentMethodsList.isNullOrEmpty()) {
                    // With no cached list the call returns Error(500, Unit), although the server
                    // already accepted the change.
                    return ApiResult.Error(500, Unit)
                }
                // Every method whose id differs from id ends up not preferred. The matching one is
                // marked preferred.
                cacheData(
                    paymentMethodsList.map { paymentMethod ->
                        paymentMethod.copy(
                            isPreferred = paymentMethod.id == id
                        )
                    }.toMutableList()
                )
                // If id matches no cached entry, every cached method becomes not preferred and
                // Success is still returned.
                ApiResult.Success(200, true)
            }
            is ApiResult.Error -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected error when setting payment method: ${result.statusCode}")
                result
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected failure when setting payment method: ${result.exception}")
                result
            }
        }
    }

    /**
     * Deactivates the method on the server, then drops it from the cached list; Success(true) does
     * not depend on the cache being present.
     */
    override suspend fun deletePaymentMethod(id: String): ApiResult<Boolean, Unit> {
        val builder = NetworkRequestBuilder("v4/payment-methods/:p1/deactivate")
        builder.networkMethod = NetworkMethod.POST
        builder.responseType = Unit::class
        builder.errorType = Unit::class
        builder.pathParam(":p1", id)

        val result: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val body: Result<Unit> = response.bodyOrFail<Unit>()
                // An unreadable body on a successful response still counts as success
                if (body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    ApiResult.Success(response.status.value, Unit)
                }
            } else {
                val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrThrow())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success -> {
                val paymentMethodsList = Session.paymentMethods.first?.toMutableList()

                // When nothing is cached, the cache is left untouched and no empty list is stored.
                if (!paymentMethodsList.isNullOrEmpty()) {
                    // Only the first entry with this id is removed; further duplicates stay in the
                    // list.
                    val index = paymentMethodsList.indexOfFirst { it.id == id }
                    if (index != -1) {
                        paymentMethodsList.removeAt(index)
                    }

                    // Stored even when no entry matched, which still refreshes the cache
                    // timestamp.
                    cacheData(paymentMethodsList)
                }

                RydLog.logDebug(LOG_TAG, "Payment method successfully deleted")
                ApiResult.Success(200, true)
            }
            is ApiResult.Error -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected error when deleting payment method: ${result.statusCode}")
                result
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected failure when deleting payment method: ${result.exception}")
                result
            }
        }
    }

    /**
     * The clazz argument is ignored; the same Session pair is returned for any requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getCachedData(clazz: KClass<T>): RydPair<T?, Long>? {
        // A null Session value gives null, which the cache check in getPaymentMethods treats as a
        // miss.
        return Session.paymentMethods as RydPair<T?, Long>?
    }

    override fun cacheData(data: List<PaymentMethod>) {
        // Pairs the list with the current wall-clock time in milliseconds, replacing the previous
        // list and timestamp together.
        Session.update(paymentMethods = RydPair(data, System.currentTimeMillis()))
    }

    companion object {

        /**
         * Tag used in every debug and verbose log line written by this repository.
         */
        private const val LOG_TAG = "PaymentMethodsRepository"

    }

}
