package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars

import android.webkit.WebChromeClient

/**
 * WebChromeClient to use for the Profile webView.
 */

class CarsWebChromeClient : WebChromeClient()
