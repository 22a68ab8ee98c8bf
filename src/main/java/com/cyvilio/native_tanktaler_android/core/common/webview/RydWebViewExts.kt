package com.cyvilio.native_tanktaler_android.core.common.webview

import android.net.Uri

fun buildWebUrl(
    relativePath: String?,
    authToken: String,
    lang: String?,
    account: String?,
    selectedThingId: String?,
    extraParams: Map<String, String?>,
): String {
    // The query parameters are added before the path is appended below. The web app's address is
    // a setting, like the backend's: tests and the start command point it at the stand-in.
    val webUrl = System.getProperty("ryd.web.url")?.takeIf { it.isNotBlank() } ?: "https://m.webapp.example"
    val uri = Uri.parse(webUrl).buildUpon()
        .appendQueryParameter("token", authToken)
        .appendQueryParameter("lang", lang)
        .appendQueryParameter("account", account)
        .appendQueryParameter("userId", selectedThingId)
        .apply {
            // Null extra values are skipped rather than sent as empty parameters.
            extraParams.forEach { (key, value) ->
                if (value != null) appendQueryParameter(key, value)
            }
        }
        .build()
    return (if (relativePath != null) Uri.withAppendedPath(uri, relativePath) else uri).toString()
}
