/*
 * Builds a Picasso instance that decodes bitmaps as ARGB_8888 and stores it in
 * ImageLoader.picasso.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import android.graphics.Bitmap
import androidx.startup.Initializer
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.squareup.picasso.Picasso

class ImageLoaderInitializer: Initializer<Unit> {

    override fun create(context: Context) {
        // The builder takes the application context so the shared instance does not hold a
        // shorter-lived context.
        ImageLoader.picasso = Picasso.Builder(context.applicationContext).run {
            defaultBitmapConfig(Bitmap.Config.ARGB_8888)
            build()
        }
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
