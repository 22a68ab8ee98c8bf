/*
 * Loads images into ImageViews through a shared Picasso instance, which must be assigned before
 * any load call because it is lateinit. An empty or null URL skips Picasso and only shows the
 * placeholder, if one was given. A string that contains a slash and names an existing path loads
 * from that file; anything else goes to Picasso as a URL. Caller callbacks are held through a
 * WeakReference, so a pending request does not keep them alive.
 */
package com.cyvilio.native_tanktaler_android.util

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.functions.FileUtils
import com.cyvilio.ryd.utils.RydLog
import java.io.File
import java.lang.ref.WeakReference

object ImageLoader {
  lateinit var picasso: Picasso

  /** Loads the image without placeholder or callback. */
  @JvmStatic
  fun load(url: String?, iv: ImageView) = load(url, iv, null, null)

  fun load(url: String?, iv: ImageView, placeholderRes: Int?, callback: Callback?) {
    // The view is left unchanged here when no placeholder is given.
    if (url.isNullOrEmpty()) {
      RydLog.logWarning("ImageLoader", "Will not load empty url. Showing empty image for ever.")
      if (placeholderRes != null) {
        iv.setImageResource(placeholderRes)
      }

      return
    }

    val weakCallback = WeakReference(callback)
    val internalCallback = object : Callback {
      override fun onSuccess() {
        weakCallback.get()?.onSuccess()
      }

      override fun onError(e: Exception) {
        weakCallback.get()?.onError(e)
      }
    }

    // The slash test runs first, so bare names never reach the file-existence check.
    val requestCreator: RequestCreator = if (url.contains("/") && FileUtils.isExistingPath(url)) {
      // A path to an existing local file
      picasso.load(File(url))
    } else {
      picasso.load(url)
    }

    if (placeholderRes == null) {
      requestCreator
        .noPlaceholder()
        .into(iv, internalCallback)
    } else {
      requestCreator
        .placeholder(placeholderRes)
        .into(iv, internalCallback)
    }
  }

  fun loadWithPlaceholder(url: String?, imageView: ImageView) {
    load(url, imageView, R.drawable.loading_three_dots, null)
  }
}
