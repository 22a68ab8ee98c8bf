/*
 * Looks up PoisMapViewModel through Koin against the fragment's own ViewModelStore, so each call
 * within one fragment returns the same instance while that store lives.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.getViewModel

class PoisMapViewModelProducer(
    private val fragment: Fragment,
    private val ownerProducer: PoisMapViewModelOwnerProducer,
) : Function0<PoisMapViewModel> {
    /**
     * The cast relies on the owner producer returning a Fragment, and any other owner type would
     * throw ClassCastException.
     */
    override fun invoke(): PoisMapViewModel = getViewModel(
        vmClass = PoisMapViewModel::class,
        viewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = fragment.getKoinScope(),
    )
}
