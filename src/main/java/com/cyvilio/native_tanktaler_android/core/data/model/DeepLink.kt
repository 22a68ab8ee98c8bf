/*
 * Represents an app deep link as scheme, host, path and query parameters, and converts it to and
 * from URL strings with Android's Uri. Parsing folds unknown hosts into DeepLinkHost.UNKNOWN and
 * keeps only the first value of a repeated query key, so a round trip can lose data.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import android.net.Uri
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost

data class DeepLink(
    val scheme: String,
    val host: DeepLinkHost,
    val path: String,
    val queryParams: Map<String, String>
) {
    fun toUrlString(): String {
        val uriBuilder = Uri.Builder()
            .scheme(scheme)
            .authority(host.host)
            .path(path)

        queryParams.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }

        return uriBuilder.build().toString()
    }

    companion object {

        fun fromUrlString(urlString: String): DeepLink {

            val uri = Uri.parse(urlString)

            val scheme = uri.scheme.orEmpty()
            val host = uri.host.orEmpty()
            val path = uri.path.orEmpty()
            // For "?a=1&a=2" the map holds a to "1"; a key with no value maps to an empty string.
            val queryParams = uri.queryParameterNames.associateWith { paramName ->
                uri.getQueryParameters(paramName)?.firstOrNull().orEmpty()
            }

            return DeepLink(
                scheme = scheme,
                host = DeepLinkHost.entries.firstOrNull { it.host == host } ?: DeepLinkHost.UNKNOWN,
                path = path,
                queryParams = queryParams
            )
        }
    }
}
