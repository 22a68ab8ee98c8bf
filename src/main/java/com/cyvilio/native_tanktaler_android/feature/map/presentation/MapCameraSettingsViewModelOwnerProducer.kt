package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class MapCameraSettingsViewModelOwnerProducer(
    private val fragment: Fragment,
) : Function0<Any> {
    /**
     * Returns the fragment, whose ViewModelStore MapCameraSettingsViewModelProducer casts and uses.
     */
    override fun invoke(): Any = fragment
}
