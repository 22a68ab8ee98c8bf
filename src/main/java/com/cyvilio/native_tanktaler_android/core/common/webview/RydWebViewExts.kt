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
    // The query parameters are added before the path is appended below.
    val uri = Uri.parse("https://m.webapp.example").buildUpon()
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
    return Uri.withAppendedPath(uri, relativePath).toString()
}
