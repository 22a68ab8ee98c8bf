/*
 * Shows an image loaded from a URL in Compose, decoding SVG as well as bitmap formats. A Coil
 * image loader with an SVG decoder and a crossfading request for the URL go to
 * rememberAsyncImagePainter, and Image draws the resulting painter with the caller's modifier and
 * content scale.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest

@Composable
fun NetworkImage(
    url: String,
    modifier: Modifier,
    contentScale: ContentScale,
) {
    // Loader with SVG support, so vector images from the server can be shown as well
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components { add(SvgDecoder.Factory()) }
        .build()

    // With no content description, accessibility services treat the image as decorative.
    Image(
        modifier = modifier,
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(data = url)
                .crossfade(true)
                .build(),
            imageLoader,
        ),
        contentDescription = null,
        contentScale = contentScale,
    )
}
