package com.cyvilio.network.base.ktor

import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.common.model.RequestInterception
import com.cyvilio.network.common.model.ResponseInterception
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.plugin
import io.ktor.client.request.header

class KtorClientFactory(
    private val clientName: String,
    private val defaultHeaders: List<Pair<String, String>>,
    private val logger: DefaultLogger,
    private val timeoutMillis: Long,
    private val responseInterceptors: List<(ResponseInterception) -> Unit>,
    private val requestInterceptors: List<() -> RequestInterception>,
    private val extraHeaders: Array<Pair<String, String>>,
    private val plugins: Array<Any>,
    private val loggingEnabled: Boolean
) {

    fun createClient(): HttpClient {
        return HttpClient {
            configureLogging()
            install(HttpTimeout) {
                requestTimeoutMillis = timeoutMillis
            }
            // Default and extra headers are both applied to every request; a key present in both
            // lists is added twice.
            defaultRequest {
                (defaultHeaders + extraHeaders).forEach { (key, value) -> header(key, value) }
            }
        }.apply {
            // Interceptors run on every send, so request interceptors are called per request and
            // their headers reflect current values; null header values are skipped.
            plugin(HttpSend).intercept { requestBuilder ->
                requestInterceptors.forEach { requestAction ->
                    requestAction().additionalHeaders
                        .mapNotNull { (key, value) -> value?.let { key to it } }
                        .forEach { (key, value) ->
                            requestBuilder.headers.append(key, value.toString())
                        }
                }
                // Response interceptors see every status, not only errors, together with the full
                // request URL.
                execute(requestBuilder).also { call ->
                    responseInterceptors.forEach { responseAction ->
                        responseAction(
                            ResponseInterception(
                                call.response.status.value,
                                requestBuilder.url.build().toString()
                            )
                        )
                    }
                }
            }
        }
    }

    private fun HttpClientConfig<*>.configureLogging() {
        // With logging disabled the Logging plugin is never installed.
        if (!loggingEnabled) return
        // forwards Ktor's log output to the app's logger
        val ktorLogger = object : Logger {
            override fun log(message: String) {
                logger.log(message)
            }
        }
        install(Logging) {
            this.logger = ktorLogger
        }
    }
}
