package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class MainMapFragmentSpecialViewModelDefault3(
    private val fragment: Fragment,
) : Function0<Any> {
    /**
     * Owner producer for Default4; returns the fragment, not its activity.
     */
    override fun invoke(): Any = fragment
}
