/*
 * Holds one mutable base URL shared process-wide through the companion.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.core.di

abstract class BaseTorriLorUrlProvider {

    companion object {
        var baseUrl: String = ""
    }
}
