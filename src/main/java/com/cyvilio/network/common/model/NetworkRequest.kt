package com.cyvilio.network.common.model

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.content.OutgoingContent
import io.ktor.http.path
import io.ktor.http.takeFrom

class NetworkRequest<S, E>  internal constructor(
    overrideBaseUrl: String?,
    path: String,
    networkMethod: NetworkMethod,
    body: Any,
    headers: List<HeaderEntry>,
) {
    /**
     * Built once at construction; networkRequest copies it into each call with takeFrom.
     */
    internal val httpRequestBuilder: HttpRequestBuilder = HttpRequestBuilder().apply {
        // Unit stands for a request without a body
        val requestBody = if (body == Unit) EmptyContent else body

        url {
            // The URL is replaced only when an override is given, and before the path so that
            // path() applies to the new base.
            overrideBaseUrl?.let { takeFrom(overrideBaseUrl) }
            path(path)
        }
        method = networkMethod.toKtorHttpMethod()
        if (requestBody is OutgoingContent) {
            setBody(requestBody)
        } else {
            setBody(requestBody)
        }
        // append keeps earlier values, so a key listed twice sends two header values.
        headers.forEach { entry ->
            this.headers.append(entry.key, entry.value)
        }
    }
}
