// Stand-in for com.github.dhaval2404:imagepicker (JitPack only, not served): a plain picker that
// hands the request to the system's image chooser (ACTION_GET_CONTENT, image/*). Crop and
// compression settings are kept on the builder but not applied.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

class ImagePicker {

    companion object {
        const val REQUEST_CODE = 2404

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)

        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }

    class Builder private constructor(
        private val activity: Activity?,
        private val fragment: Fragment?,
    ) {
        constructor(activity: Activity) : this(activity, null)
        constructor(fragment: Fragment) : this(null, fragment)

        var cropX: Float = 0f
        var cropY: Float = 0f
        var crop: Boolean = false
        var maxSize: Long = 0

        fun crop(x: Float, y: Float): Builder = apply {
            cropX = x
            cropY = y
            crop = true
        }

        /** Maximum final image size in KB. */
        fun compress(maxSize: Int): Builder = apply { this.maxSize = maxSize * 1024L }

        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        }

        fun start(reqCode: Int) {
            createIntent { intent ->
                if (fragment != null) {
                    @Suppress("DEPRECATION")
                    fragment.startActivityForResult(intent, reqCode)
                } else {
                    @Suppress("DEPRECATION")
                    activity?.startActivityForResult(intent, reqCode)
                }
            }
        }
    }
}
