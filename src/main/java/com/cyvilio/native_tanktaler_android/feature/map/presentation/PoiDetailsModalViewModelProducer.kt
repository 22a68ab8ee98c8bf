/*
 * Creates or reuses PoiDetailsModalViewModel in the fragment's ViewModelStore. Koin builds it from
 * the fragment's scope and default creation extras, which carry the fragment's arguments.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsModalViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.getViewModel

class PoiDetailsModalViewModelProducer(
    private val fragment: Fragment,
    private val ownerProducer: PoiDetailsModalViewModelOwnerProducer,
) : Function0<PoiDetailsModalViewModel> {
    /**
     * Calling this before the fragment is attached fails inside Fragment.viewModelStore.
     */
    override fun invoke(): PoiDetailsModalViewModel = getViewModel(
        vmClass = PoiDetailsModalViewModel::class,
        viewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = fragment.getKoinScope(),
    )
}
