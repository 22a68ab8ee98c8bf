package com.cyvilio.network.common

import com.cyvilio.network.common.model.HeaderEntry
import io.ktor.http.ContentType

/**
 * Builds the request headers: optional auth token and locale, the extra headers,
 * and a JSON content type.
 */
internal fun buildHeaders(
    extraHeaders: Map<String, String>,
    authToken: String?,
    locale: String?
): List<HeaderEntry> =
    mutableListOf<HeaderEntry>().apply {
        // A null token or locale adds no header, but an empty string still adds one.
        authToken?.let {
            add(HeaderEntry("X-Txn-Auth-Token", authToken))
        }
        locale?.let {
            add(HeaderEntry("X-Txn-Locale", locale))
        }
        extraHeaders.forEach {
            add(HeaderEntry(it.key, it.value))
        }
        // This is added after the extra headers, so an extra Content-Type entry sits alongside
        // this one rather than replacing it.
        add(HeaderEntry("Content-Type", ContentType.Application.Json.toString()))
    }.toList()
