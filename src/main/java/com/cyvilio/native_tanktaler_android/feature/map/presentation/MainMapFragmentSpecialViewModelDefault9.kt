package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class MainMapFragmentSpecialViewModelDefault9(
    private val fragment: Fragment,
) : Function0<Any> {
    /**
     * Returns the fragment, whose ViewModelStore Default10 casts and uses.
     */
    override fun invoke(): Any = fragment
}
