/*
 * Configures a Ktor HttpClient from the settings of the KtorClientFactory held in [f]. An instance
 * with [mode] 0 is the client's top-level configuration block. It installs logging, content
 * negotiation, user agent, default request and timeout plugins, passing new instances of this
 * class with modes 1 to 4 as their configuration blocks. Ktor runs those instances later with the
 * plugin's own config object as [value], and each mode casts that value to the type it expects.
 */
package app.network

import app.lambdas.MultiActionLambda
import app.lambdas2.LambdaDispatcher
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.cyvilio.network.base.ktor.KtorClientFactory
import com.cyvilio.network.base.ktor.KtorClientLogger
import com.cyvilio.network.platform.DefaultJsonConfiguration
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.gson.GsonConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import java.lang.reflect.Type

/** Configures the Ktor client of [f]; [mode] 0 sets up the client, the other modes one plugin each. */
class HttpClientConfigurator(
    @JvmField val f: KtorClientFactory,
    @JvmField val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val config = value as HttpClientConfig<*>
                val ktorLogger = KtorClientLogger(f)
                config.install(Logging, MultiActionLambda(10, ktorLogger, f))
                config.defaultRequest(HttpClientConfigurator(f, 4))
                config.install(ContentNegotiation, HttpClientConfigurator(f, 3))
                config.install(UserAgent, LambdaDispatcher(9))
                config.install(DefaultRequest, HttpClientConfigurator(f, 1))
                config.install(HttpTimeout, HttpClientConfigurator(f, 2))
            }
            1 -> {
                val builder = value as DefaultRequest.DefaultRequestBuilder
                // Each entry of f.defaultHeaders is passed to the request headers by key and
                // value; an empty map adds nothing.
                for (entry in f.defaultHeaders) {
                    builder.headers.d(entry.key, entry.value)
                }
            }
            2 -> {
                val configuration = value as HttpTimeout.HttpTimeoutCapabilityConfiguration
                // One value serves all three timeouts, so a timeoutMillis of 30000 gives request,
                // connect and socket timeouts of 30000 ms each.
                val timeoutMillis = f.timeoutMillis
                configuration.requestTimeoutMillis = timeoutMillis
                configuration.connectTimeoutMillis = timeoutMillis
                configuration.socketTimeoutMillis = timeoutMillis
            }
            3 -> {
                val config = value as ContentNegotiation.Config
                val extraHeaders = f.extraHeaders
                val plugins = f.plugins
                // f.loggingEnabled picks the JSON converter. True builds a Gson converter from the
                // entries below. False uses the kotlinx serialization converter with
                // DefaultJsonConfiguration.json.
                if (f.loggingEnabled) {
                    val gsonBuilder = GsonBuilder()
                    // Every entry of f.plugins must be a TypeAdapterFactory, and every key of
                    // f.extraHeaders must be a Type, or the cast fails while the client is being
                    // configured.
                    plugins.forEach {
                        gsonBuilder.registerTypeAdapterFactory(it as TypeAdapterFactory)
                    }
                    extraHeaders.forEach { (key, value) ->
                        gsonBuilder.registerTypeAdapter(key as Type, value)
                    }
                    config.register(ContentType.Application.Json, GsonConverter(gsonBuilder.create()))
                } else {
                    config.register(ContentType.Application.Json, KotlinxSerializationConverter(DefaultJsonConfiguration.json))
                }
            }
            else -> {
                // Prefixes the request path with the path of the base URL.
                val builder = value as DefaultRequest.DefaultRequestBuilder
                // The base URL is parsed from f.clientName. For example, a base path of /api and a
                // request path of /v1/items join to /api/v1/items.
                val baseUrl = URLBuilder()
                baseUrl.takeFrom(f.clientName)
                val basePath = baseUrl.encodedPath
                val url = builder.url
                baseUrl.encodedPath = basePath + url.encodedPath
                // takeFrom copies the whole base URL, with the joined path, onto the request URL,
                // so the request's protocol, host and port also come from f.clientName.
                url.takeFrom(baseUrl)
            }
        }
    }
}
