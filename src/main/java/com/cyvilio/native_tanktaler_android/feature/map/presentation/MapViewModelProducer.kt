/*
 * Resolves MapViewModel through Koin in the fragment's Koin scope, using the fragment's default
 * creation extras, and stores it in the ViewModelStore that MapViewModelOwnerProducer supplies.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvilio.native_tanktaler_android.feature.map.MapViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.getViewModel

class MapViewModelProducer(
    private val fragment: Fragment,
    private val ownerProducer: MapViewModelOwnerProducer,
) : Function0<MapViewModel> {
    /**
     * The cast holds because the owner producer returns a Fragment, which is a
     * ViewModelStoreOwner.
     */
    override fun invoke(): MapViewModel = getViewModel(
        vmClass = MapViewModel::class,
        viewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = fragment.getKoinScope(),
    )
}
