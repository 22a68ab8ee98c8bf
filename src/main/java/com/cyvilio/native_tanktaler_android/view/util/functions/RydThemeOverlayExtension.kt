/*
 * Maps each theme overlay to an XML theme overlay style. The primary overlay and any unmatched
 * overlay give the base Ryd style, the modern light overlay gives the dialog style, and the
 * secondary overlay gives the surface style.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions

import androidx.annotation.StyleRes
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.ModernLightOverlay
import com.cyvilio.ui_library.compose.theme.PrimaryOverlay
import com.cyvilio.ui_library.compose.theme.RydThemeOverlay
import com.cyvilio.ui_library.compose.theme.SecondaryOverlay

@get:StyleRes
@Suppress("ReturnCount")
internal val RydThemeOverlay.themeStyleRes: Int
    get() {
        if (this == PrimaryOverlay) {
            return R.style.ThemeOverlay_Ryd
        }
        if (this == ModernLightOverlay) {
            return R.style.ThemeOverlay_Ryd_Dialog
        }
        if (this == SecondaryOverlay) {
            return R.style.ThemeOverlay_Ryd_Surface
        }
        return R.style.ThemeOverlay_Ryd
    }
