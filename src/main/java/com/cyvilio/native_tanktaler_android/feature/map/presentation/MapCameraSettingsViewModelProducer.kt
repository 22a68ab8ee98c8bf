/*
 * Gets MapCameraSettingsViewModel from Koin, keyed to the fragment's ViewModelStore through the
 * owner producer's cast, so repeat calls reuse one instance. Call it only while the fragment is
 * attached, because Fragment.viewModelStore throws otherwise.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.getViewModel

class MapCameraSettingsViewModelProducer(
    private val fragment: Fragment,
    private val ownerProducer: MapCameraSettingsViewModelOwnerProducer,
) : Function0<MapCameraSettingsViewModel> {
    override fun invoke(): MapCameraSettingsViewModel = getViewModel(
        vmClass = MapCameraSettingsViewModel::class,
        viewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = fragment.getKoinScope(),
    )
}
