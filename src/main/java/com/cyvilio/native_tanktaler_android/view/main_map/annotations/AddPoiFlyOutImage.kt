/*
 * Builds the fly-out bitmap only when hasImage reports the id absent, then records the id in
 * loadedImageIds.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

internal inline fun PoiAnnotationsPresenter.addPoiFlyOutImage(
    id: String,
) {
    if (!hasImage(id)) {
        style.a(id, poiFlyOutView.generateBitmap(), false)
        loadedImageIds.add(id)
    }
}
