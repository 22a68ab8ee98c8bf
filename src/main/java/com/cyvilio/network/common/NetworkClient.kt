package com.cyvilio.network.common

import com.cyvilio.network.base.ktor.KtorClientFactory
import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.common.model.HeaderEntry
import com.cyvilio.network.common.model.NetworkRequest
import com.cyvilio.network.platform.CoroutineDispatchers
import com.cyvilio.ryd.BackendEnvironment
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import java.lang.reflect.Type
import kotlinx.coroutines.withContext

/**
 * Builds one HttpClient at construction, reused by every request. A null logger becomes the no-op
 * logger. [typeAdapters] and [typeAdapterFactories] are Gson adapters for the JSON bodies.
 */
class NetworkClient(
    defaultApiHeaders: List<HeaderEntry> = emptyList(),
    baseUrl: String?,
    logger: DefaultLogger?,
    timeout: Long = 30000L,
    interceptors: List<ResponseInterceptor> = emptyList(),
    networkInterceptors: List<RequestInterceptor> = emptyList(),
    typeAdapters: Array<Pair<Type, Any>> = emptyArray(),
    typeAdapterFactories: Array<Any> = emptyArray(),
    enableLogging: Boolean = false
) {
    // A null or blank base URL falls back to the backend setting.
    val httpClient: HttpClient = KtorClientFactory(
        baseUrl = baseUrl?.takeIf(String::isNotBlank) ?: BackendEnvironment.baseUrl,
        defaultHeaders = defaultApiHeaders,
        logger = logger ?: NoopDefaultLogger,
        timeoutMillis = timeout,
        responseInterceptors = interceptors,
        requestInterceptors = networkInterceptors,
        typeAdapters = typeAdapters,
        typeAdapterFactories = typeAdapterFactories,
        loggingEnabled = enableLogging
    ).createClient()

    /**
     * Switches to the IO dispatcher so callers need not leave their own context. Each call creates
     * a new CoroutineDispatchers instance.
     */
    suspend fun execute(request: NetworkRequest): HttpResponse = withContext(
        CoroutineDispatchers().ioDispatcher
    ) {
        // The request builder is taken from the request on every call, then executed against the
        // shared client.
        HttpStatement(HttpRequestBuilder().takeFrom(request.httpRequestBuilder), httpClient).execute()
    }
}
