/*
 * Draws a marker type's drawable into a new bitmap when hasImage reports the id absent. It passes
 * the bitmap to the style under that id and records the id in loadedImageIds.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import android.graphics.Bitmap
import android.graphics.Canvas

internal inline fun PoiAnnotationsPresenter.addPoiMarkerImage(
    id: String,
    type: PoiAnnotationsPresenter.GasStationMarkerType,
) {
    if (!hasImage(id)) {
        val context = poiFlyOutView.context
        // The !! throws if the resource yields no drawable. Bitmap.createBitmap below also throws
        // when the intrinsic width or height is zero or negative.
        val drawable = context.resources.getDrawable(type.drawableRes, context.theme)!!
        // Render the marker drawable at its intrinsic size
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw, because a drawable's default bounds are empty and it
        // would leave the bitmap transparent.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        style.a(id, bitmap, false)
        loadedImageIds.add(id)
    }
}
