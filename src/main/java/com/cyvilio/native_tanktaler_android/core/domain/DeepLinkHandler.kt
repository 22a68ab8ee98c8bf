package com.cyvilio.native_tanktaler_android.core.domain

import com.cyvilio.native_tanktaler_android.core.data.model.DeepLink

interface DeepLinkHandler {
    /**
     * Yields null for a link whose host the app doesn't handle.
     */
    fun handleDeepLink(link: String): DeepLink?
}
