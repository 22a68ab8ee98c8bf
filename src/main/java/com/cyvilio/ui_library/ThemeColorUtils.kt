/*
 * Resolves a theme attribute, following references, to its raw Int data, or null if the theme
 * cannot resolve it.
 */
package com.cyvilio.ui_library

import android.content.Context
import android.util.TypedValue

object ThemeColorUtils {

    fun resolveThemeColor(context: Context, attr: Int): Int? {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attr, typedValue, true)) {
            return typedValue.data
        } else {
            null
        }
    }
}
