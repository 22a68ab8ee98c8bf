package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class MapViewModelOwnerProducer(
    private val fragment: Fragment,
) : Function0<Any> {
    /**
     * Owner producer for MapViewModelProducer; returns the fragment, not its activity.
     */
    override fun invoke(): Any = fragment
}
