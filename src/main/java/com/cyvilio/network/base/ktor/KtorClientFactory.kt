/*
 * Builds a single configured Ktor HttpClient on the OkHttp engine, with every setting taken from
 * the constructor. The client gets optional logging, a request timeout, one JSON converter and a
 * base URL with default headers. A send interceptor wraps each request. Before the send it adds
 * headers from the request interceptors. After the send it reports the status and URL to the
 * response interceptors. Each call to createClient builds a new client.
 */
package com.cyvilio.network.base.ktor

import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.common.DefaultJsonConfiguration
import com.cyvilio.network.common.RequestInterceptor
import com.cyvilio.network.common.ResponseInterceptor
import com.cyvilio.network.common.model.HeaderEntry
import com.cyvilio.network.common.model.ResponseInterception
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.plugin
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.gson.GsonConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.charsets.Charset
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.Serializable

/**
 * Gson adapters and factories are registered only on the Gson half of the JSON converter. kotlinx
 * classes use the shared DefaultJsonConfiguration instead.
 */
class KtorClientFactory(
    private val baseUrl: String,
    private val defaultHeaders: List<HeaderEntry>,
    private val logger: DefaultLogger,
    private val timeoutMillis: Long,
    private val responseInterceptors: List<ResponseInterceptor>,
    private val requestInterceptors: List<RequestInterceptor>,
    private val typeAdapters: Array<Pair<Type, Any>>,
    private val typeAdapterFactories: Array<Any>,
    private val loggingEnabled: Boolean
) {

    fun createClient(): HttpClient {
        return HttpClient(OkHttp) {
            configureLogging()
            install(HttpTimeout) {
                // This limit applies to the whole request, from sending through reading the
                // response, in milliseconds.
                requestTimeoutMillis = timeoutMillis
            }
            install(ContentNegotiation) {
                // A single converter is registered for application/json, and it picks kotlinx or
                // Gson for each type.
                register(ContentType.Application.Json, JsonConverter(gsonConverter(), KotlinxSerializationConverter(DefaultJsonConfiguration.json.value)))
            }
            // The default headers are applied to every request; the content type is set per
            // request by the body.
            defaultRequest {
                // A trailing slash is added so that relative request paths resolve under the base
                // path. For example, a base ending in "v1" becomes "v1/", so "items" goes to
                // "v1/items".
                url(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                // The key match ignores case, so "content-type" is dropped as well.
                defaultHeaders.filterNot { it.key.equals("Content-Type", ignoreCase = true) }
                    .forEach { (key, value) -> header(key, value) }
            }
        }.apply {
            // Request interceptors are called again for every request, so their headers can change
            // between calls. Pairs with a null value are skipped. The remaining headers are
            // appended, so a key already set by the defaults ends up with two values.
            plugin(HttpSend).intercept { requestBuilder ->
                requestInterceptors.forEach { requestAction ->
                    requestAction().additionalHeaders
                        .mapNotNull { (key, value) -> value?.let { key to it } }
                        .forEach { (key, value) ->
                            requestBuilder.headers.append(key, value)
                        }
                }
                // Response interceptors run for every status, error codes included, and the call
                // is returned unchanged.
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

    private fun gsonConverter(): GsonConverter {
        val builder = GsonBuilder()
        typeAdapters.forEach { (type, adapter) -> builder.registerTypeAdapter(type, adapter) }
        // Each factory is cast to TypeAdapterFactory, so any other object throws
        // ClassCastException when the client is built.
        typeAdapterFactories.forEach { factory -> builder.registerTypeAdapterFactory(factory as TypeAdapterFactory) }
        return GsonConverter(builder.create())
    }

    private fun HttpClientConfig<*>.configureLogging() {
        // When logging is disabled, the Logging plugin is never installed.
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

    /**
     * Reads and writes JSON with kotlinx for @Serializable classes and with Gson for the rest,
     * as the DTOs are annotated.
     */
    private class JsonConverter(
        private val gson: ContentConverter,
        private val kotlinx: ContentConverter
    ) : ContentConverter {

        override suspend fun serializeNullable(
            contentType: ContentType,
            charset: Charset,
            typeInfo: TypeInfo,
            value: Any?
        ) = (if (value != null && value::class.isKotlinxSerializable()) kotlinx else gson)
            .serializeNullable(contentType, charset, typeInfo, value)

        /**
         * This uses the full Kotlin type when it is known, so a List<Dto> with an annotated Dto is
         * read by kotlinx. Without that type, only the class is checked.
         */
        override suspend fun deserialize(charset: Charset, typeInfo: TypeInfo, content: ByteReadChannel): Any? =
            (if (typeInfo.kotlinType?.isKotlinxSerializable() ?: typeInfo.type.isKotlinxSerializable()) kotlinx else gson)
                .deserialize(charset, typeInfo, content)

        /**
         * Only the annotation on the class itself is looked up, through Java reflection.
         */
        private fun KClass<*>.isKotlinxSerializable() = java.isAnnotationPresent(Serializable::class.java)

        // A collection is read with kotlinx where its element type is.
        private fun KType.isKotlinxSerializable(): Boolean {
            // A classifier that is not a class, such as a type parameter, counts as not
            // serializable.
            val klass = classifier as? KClass<*> ?: return false
            // The check recurses into type arguments. For example, Map<String, List<Dto>> is true
            // when Dto is annotated.
            return klass.isKotlinxSerializable() ||
                arguments.any { it.type?.isKotlinxSerializable() == true }
        }
    }
}
