package com.cyvilio.native_tanktaler_android.core.domain

import com.cyvilio.native_tanktaler_android.core.data.model.DeepLink

interface DeepLinkHandler {
    /**
     * Always yields a DeepLink, never null.
     */
    fun handleDeepLink(link: String): DeepLink
}
