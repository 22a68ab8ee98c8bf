/*
 * Declares a WebChromeClient subclass that overrides nothing and keeps the default behavior.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty

import android.webkit.WebChromeClient

class LoyaltyWebChromeClient : WebChromeClient() {

}
