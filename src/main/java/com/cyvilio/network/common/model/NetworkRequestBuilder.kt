package com.cyvilio.network.common.model

import io.ktor.http.encodeURLQueryComponent
import kotlin.reflect.KClass

@NetworkRequestDsl
class NetworkRequestBuilder(var path: String = "") {
    var overrideBaseUrl: String? = null
    var networkMethod: NetworkMethod = NetworkMethod.GET
    /**
     * Unit means no body; NetworkRequest turns it into EmptyContent.
     */
    var body: Any = Unit
    var headers: List<HeaderEntry> = emptyList()
    /** The type a successful response is read as (the caller reads the body itself). */
    var responseType: KClass<*>? = null
    /** The type an error response is read as. */
    var errorType: KClass<*>? = null
    private val pathParams = mutableMapOf<String, Any?>()
    private val queryParams = mutableMapOf<String, Any?>()

    /**
     * Add a single path parameter
     * Every occurrence of [name] in the path is replaced by the value.
     */
    fun pathParam(name: String, value: Any?) {
        pathParams[name] = value
    }

    /**
     * Add multiple path parameters
     */
    fun pathParams(params: Map<String, Any?>) {
        pathParams.putAll(params)
    }

    /**
     * Add a single query parameter
     */
    fun queryParam(name: String, value: Any?) {
        queryParams[name] = value
    }

    /**
     * Add multiple query parameters
     */
    fun queryParams(params: Map<String, Any?>) {
        queryParams.putAll(params)
    }

    /**
     * Build the final URL with path and query parameters
     */
    fun build(): NetworkRequest {
        // Path parameters are replaced before the query is appended, so query values are never
        // substituted.
        var finalPath = path

        // Replace path parameters
        finalPath = replacePathParams(finalPath, pathParams)

        // Append query parameters
        if (queryParams.isNotEmpty()) {
            finalPath = buildUrlWithQueryParams(finalPath, queryParams)
        }

        return NetworkRequest(
            overrideBaseUrl,
            finalPath,
            networkMethod,
            body,
            headers,
        )
    }

    /**
     * Plain substring replacement in map order: path "/users/{id}" with "{id}" to 7 gives
     * "/users/7". A null value becomes the text "null".
     */
    private fun replacePathParams(path: String, params: Map<String, Any?>): String {
        var result = path
        params.forEach { (key, value) ->
            result = result.replace(key, value.toString())
        }
        return result
    }

    private fun buildUrlWithQueryParams(path: String, params: Map<String, Any?>): String {
        // Null query values are dropped; if every value is null, no '?' is added.
        val validParams = params.filter { (_, value) -> value != null }

        if (validParams.isEmpty()) return path

        val queryString = validParams.entries.joinToString("&") { (key, value) ->
            "$key=${encodeQueryComponent(value.toString())}"
        }

        return "$path?$queryString"
    }

    private fun encodeQueryComponent(component: String): String {
        // encodeFull also escapes reserved characters, so "a&b" becomes "a%26b". Keys are written
        // as given.
        return component.encodeURLQueryComponent(encodeFull = true)
    }
}
