/*
 * Builds Retrofit service implementations that share one lazily built HTTP client and one base
 * Retrofit instance. Each service gets its own Gson converter. That converter comes from the
 * constructor's Gson with a UTC Date adapter added, plus any adapters passed to that call. The
 * HTTP client queues asynchronous calls one at a time, adds a header interceptor and the given
 * unauthorized interceptor, and picks connection specs by SDK version.
 */
package com.cyvilio.common.api

import com.cyvilio.ryd.BackendEnvironment
import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory
import com.cyvilio.common.api.callAdapters.ApiResultCallAdapterFactory
import com.cyvilio.common.api.typeAdapters.GsonUTCDateAdapter

import java.lang.reflect.Type
import java.util.Date

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import interceptors.HeaderInterceptor

class RetrofitClientFactory(
    private val sdkVersion: Int,
    val apiHeaderValuesProvider: ApiHeaderValuesProvider,
    private val unauthorizedInterceptor: Interceptor,
    gson: Gson
) : RestClientFactory {

    /**
     * Read once when the factory is built, so a later change to the backend environment does not
     * reach services from this instance.
     */
    val baseUrl: String = BackendEnvironment.baseUrl

    /**
     * Built on first use from a copy of the supplied gson, which is left unchanged.
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        gson.newBuilder()
            .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
            .create()
    }

    /**
     * One client, and so one dispatcher and connection pool, serves every service this factory
     * creates.
     */
    private val httpClientLazy = lazy {
        OkHttpClient().createDefaultHttpClientBuilder().build()
    }

    /**
     * Holds no converter; each create call copies it and adds its own Gson converter.
     */
    private val baseRetrofitLazy = lazy {
        Retrofit.Builder()
            .addCallAdapterFactory(ApiResultCallAdapterFactory())
            .client(httpClientLazy.value)
            .baseUrl(baseUrl)
            .build()
    }

    /** {@inheritDoc} */
    override fun <T> createService(serviceClass: Class<T>, vararg typeAdapters: Pair<Type, Any>): T {
        // Per-call adapters go on a copy of the shared Gson, leaving that instance unchanged. With
        // no adapters, the shared instance is reused. For example, two pairs give one new Gson
        // with both registered.
        val gson = if (typeAdapters.isNotEmpty()) {
            val gsonBuilder = gsonLazy.value.newBuilder()
            typeAdapters.forEach {
                gsonBuilder.registerTypeAdapter(it.first, it.second)
            }
            gsonBuilder.create()
        } else {
            gsonLazy.value
        }
        // newBuilder keeps the call adapter, client and base URL, so only the converter differs
        // between services.
        return baseRetrofitLazy.value.newBuilder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(serviceClass)
    }

    override fun <T> createServiceWithAdapter(serviceClass: Class<T>, adapter: TypeAdapterFactory?): T {
        // Registers one adapter factory in the same way; null reuses the shared Gson as it is.
        val gson = if (adapter != null) {
            val gsonBuilder = gsonLazy.value.newBuilder()
            gsonBuilder.registerTypeAdapterFactory(adapter)
            gsonBuilder.create()
        } else {
            gsonLazy.value
        }
        return baseRetrofitLazy.value.newBuilder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(serviceClass)
    }

    private fun OkHttpClient.createDefaultHttpClientBuilder(): OkHttpClient.Builder =
        this.newBuilder().apply {
            // With both limits at 1, asynchronous calls from all services run one at a time.
            // Synchronous execute calls are not limited by the dispatcher.
            dispatcher(
                Dispatcher().apply {
                    maxRequests = 1
                    maxRequestsPerHost = 1
                }
            )
            // On SDK 24 and 25 only, connections are limited to TLS 1.2 with these cipher
            // suites.
            if (sdkVersion in 24..25) { // API level 24 - Nougat, 25 - Nougat_MR1
                connectionSpecs(
                    listOf(
                        ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .cipherSuites(
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384
                            )
                            .build()
                    )
                )
            }
            // Application interceptors run in the order added. The header interceptor sees the
            // request first, and the unauthorized interceptor sees the response first.
            addInterceptor(HeaderInterceptor(this@RetrofitClientFactory))
            addInterceptor(unauthorizedInterceptor)
        }
}
