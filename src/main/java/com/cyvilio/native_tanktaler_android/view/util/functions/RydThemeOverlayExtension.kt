package com.cyvilio.native_tanktaler_android.view.util.functions

import androidx.annotation.StyleRes
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.DefaultThemeOverlay
import com.cyvilio.ui_library.compose.theme.DialogThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydThemeOverlay
import com.cyvilio.ui_library.compose.theme.SurfaceThemeOverlay

@get:StyleRes
@Suppress("ReturnCount")
internal val RydThemeOverlay.themeStyleRes: Int
    get() {
        // Matched by equality against the three known overlays; any other overlay gets the default
        // style.
        if (this == DefaultThemeOverlay) {
            return R.style.ThemeOverlay_Ryd
        }
        if (this == DialogThemeOverlay) {
            return R.style.ThemeOverlay_Ryd_Dialog
        }
        if (this == SurfaceThemeOverlay) {
            return R.style.ThemeOverlay_Ryd_Surface
        }
        return R.style.ThemeOverlay_Ryd
    }
