/*
 * Receives Picasso's result for the map snapshot: it fades the map container in once the image
 * loads and removes the container from the layout if loading fails.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation

import androidx.core.view.isGone
import com.squareup.picasso.Callback
import com.cyvilio.native_tanktaler_android.databinding.FragmentPoiDetailsBinding
import com.cyvilio.ui_library.fadeIn

class PoiDetailsMapSnapshotCallback(private val binding: FragmentPoiDetailsBinding) :
    Callback {

    override fun onSuccess() {
        binding.poiDetailsMapContainer.fadeIn()
    }

    override fun onError(e: Exception) {
        binding.poiDetailsMapContainer.isGone = true
    }
}
