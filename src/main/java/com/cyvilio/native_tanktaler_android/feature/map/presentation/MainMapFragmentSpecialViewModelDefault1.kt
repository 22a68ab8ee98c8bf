package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class MainMapFragmentSpecialViewModelDefault1(
    private val fragment: Fragment,
) : Function0<Any> {
    /**
     * Returns the fragment itself, so Default2 uses the fragment's own ViewModelStore.
     */
    override fun invoke(): Any = fragment
}
