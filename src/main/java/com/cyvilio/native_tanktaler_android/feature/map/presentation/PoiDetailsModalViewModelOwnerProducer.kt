/*
 * Supplies the fragment as the ViewModel owner for PoiDetailsModalViewModelProducer.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class PoiDetailsModalViewModelOwnerProducer(
    private val fragment: Fragment,
) : Function0<Any> {
    override fun invoke(): Any = fragment
}
