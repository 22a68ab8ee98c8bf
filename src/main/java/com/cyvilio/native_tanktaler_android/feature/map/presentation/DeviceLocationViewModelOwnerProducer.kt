/*
 * Hands back the fragment as the owner whose ViewModelStore DeviceLocationViewModelProducer uses.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment

class DeviceLocationViewModelOwnerProducer(
    private val fragment: Fragment,
) : Function0<Any> {
    override fun invoke(): Any = fragment
}
