/*
 * Resolves DeviceLocationViewModel through Koin. It takes the store from the owner producer, cast
 * to ViewModelStoreOwner, and adds the fragment's default creation extras and Koin scope, so the
 * instance lives in the fragment's own store and is reused there.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.getViewModel

class DeviceLocationViewModelProducer(
    private val fragment: Fragment,
    private val ownerProducer: DeviceLocationViewModelOwnerProducer,
) : Function0<DeviceLocationViewModel> {
    override fun invoke(): DeviceLocationViewModel = getViewModel(
        vmClass = DeviceLocationViewModel::class,
        viewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = fragment.getKoinScope(),
    )
}
