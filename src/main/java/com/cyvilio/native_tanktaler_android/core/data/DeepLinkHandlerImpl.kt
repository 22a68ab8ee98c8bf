/*
 * Parses a deep-link string and turns it into a DeepLink only if its host starts with one of the
 * known host prefixes; otherwise it returns null.
 */
package com.cyvilio.native_tanktaler_android.core.data

import android.net.Uri
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost
import com.cyvilio.native_tanktaler_android.core.data.model.DeepLink
import com.cyvilio.native_tanktaler_android.core.domain.DeepLinkHandler

class DeepLinkHandlerImpl : DeepLinkHandler {

    override fun handleDeepLink(deepLink: String): DeepLink? {
        val parsedUrl = Uri.parse(deepLink)
        val host = parsedUrl.host

        // The first matching prefix ends the search; a link with no host never matches.
        DeepLinkHost.hosts.forEach { deepLinkHost ->
            if (host?.startsWith(deepLinkHost.prefix) == true) {
                return DeepLink.fromUrlString(deepLink)
            }
        }

        // NOT supported
        return null
    }
}
