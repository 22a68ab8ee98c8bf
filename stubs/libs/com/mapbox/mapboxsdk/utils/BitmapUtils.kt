// Stand-in for Mapbox 9's BitmapUtils (see com/mapbox/mapboxsdk/Mapbox.kt): only getBitmapFromDrawable,
// which UserTakenImageView calls; it draws the drawable as the SDK's does, through androidx's toBitmap.
package com.mapbox.mapboxsdk.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

object BitmapUtils {
    @JvmStatic
    fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? =
        drawable?.toBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1))
}
