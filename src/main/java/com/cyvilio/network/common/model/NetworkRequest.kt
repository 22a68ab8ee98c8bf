package com.cyvilio.network.common.model

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.http.takeFrom

class NetworkRequest internal constructor(
    overrideBaseUrl: String?,
    path: String,
    networkMethod: NetworkMethod,
    body: Any,
    headers: List<HeaderEntry>,
) {
    /**
     * Built once at construction; the client copies it into each call with takeFrom.
     */
    val httpRequestBuilder: HttpRequestBuilder = HttpRequestBuilder().apply {
        url {
            // The URL is replaced only when an override is given, and before the path so that
            // the path applies to the new base. Without one the client's base URL is used.
            overrideBaseUrl?.let { takeFrom(overrideBaseUrl) }
            // A path with a query ("a?b=c") is split so the query is not escaped into the path.
            val query = path.substringAfter('?', "")
            path(*path.substringBefore('?').split('/').filter { it.isNotEmpty() }.toTypedArray())
            if (query.isNotEmpty()) {
                query.split('&').forEach { pair ->
                    parameters.append(pair.substringBefore('='), java.net.URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8"))
                }
            }
        }
        method = networkMethod.toKtorHttpMethod()
        // Unit stands for a request without a body; any other object is sent as JSON.
        when (body) {
            Unit -> setBody(EmptyContent)
            is OutgoingContent -> setBody(body)
            else -> {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        // append keeps earlier values, so a key listed twice sends two header values. The content
        // type is the engine's to set.
        headers.filterNot { it.key.equals("Content-Type", ignoreCase = true) }.forEach { entry ->
            this.headers.append(entry.key, entry.value)
        }
    }
}
