/*
 * Forwards an image id to the style's k call and leaves loadedImageIds unchanged.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

internal fun PoiAnnotationsPresenter.removePoiImage(id: String) {
    style.k(id)
}
