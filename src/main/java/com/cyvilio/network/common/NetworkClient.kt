package com.cyvilio.network.common

import com.cyvilio.network.base.ktor.KtorClientFactory
import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.common.model.HeaderEntry
import com.cyvilio.network.common.model.NetworkRequest
import com.cyvilio.network.platform.CoroutineDispatchers
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * Builds one HttpClient at construction, reused by every request. A null logger becomes the no-op
 * logger.
 */
class NetworkClient(
    defaultApiHeaders: List<HeaderEntry> = emptyList(),
    baseUrl: String?,
    logger: DefaultLogger?,
    timeout: Long = 30000L,
    responseInterceptors: List<ResponseInterceptor> = emptyList(),
    requestInterceptors: List<RequestInterceptor> = emptyList(),
    typeAdapters: Array<Pair<KClass<*>, Any>> = emptyArray(),
    typeAdapterFactories: Array<Any> = emptyArray(),
    loggingEnabled: Boolean
) {
    // A null or blank base URL falls back to the default host.
    private val client: HttpClient = KtorClientFactory(
        baseUrl = baseUrl?.takeIf(String::isNotBlank) ?: "https://api.example",
        defaultApiHeaders = defaultApiHeaders,
        logger = logger ?: NoopDefaultLogger,
        timeout = timeout,
        responseInterceptors = responseInterceptors,
        requestInterceptors = requestInterceptors,
        typeAdapters = typeAdapters,
        typeAdapterFactories = typeAdapterFactories,
        loggingEnabled = loggingEnabled
    ).createClient()

    /**
     * Switches to the IO dispatcher so callers need not leave their own context. Each call creates
     * a new CoroutineDispatchers instance.
     */
    suspend fun requestHttpResponse(request: NetworkRequest): HttpResponse = withContext(
        CoroutineDispatchers().ioDispatcher
    ) {
        val httpBuilder = request.getHttpRequestBuilder()
        // The request builder is taken from the request on every call, then executed against the
        // shared client.
        HttpStatement(httpBuilder, client).execute()
    }
}
