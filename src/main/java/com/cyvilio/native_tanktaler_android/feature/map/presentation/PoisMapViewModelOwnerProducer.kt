package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class PoisMapViewModelOwnerProducer(
    private val fragment: Fragment,
) : Function0<Any> {
    /**
     * Returns the fragment itself, so PoisMapViewModelProducer uses the fragment's own ViewModelStore.
     */
    override fun invoke(): Any = fragment
}
