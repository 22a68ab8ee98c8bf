/*
 * Resolves PictureEditViewModel through Koin in the ViewModelStore of the fragment that
 * PictureEditVmOwner returns, so the instance lives as long as that fragment. Repeated calls with
 * the same store return the existing instance.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ProfileVmFactory8(
    private val fragment: Fragment,
    private val owner: PictureEditVmOwner,
) : () -> Any {
    override fun invoke(): Any {
        // The owner returns the fragment typed as Any, and this cast restores its
        // ViewModelStoreOwner type.
        val viewModelStoreOwner = owner() as ViewModelStoreOwner

        // The fragment supplies the Koin scope and the default creation extras. No injection
        // parameters are passed.
        return resolveViewModel(
            PictureEditViewModel::class,
            viewModelStoreOwner.viewModelStore,
            extras = fragment.defaultViewModelCreationExtras as MutableCreationExtras,
            scope = fragment.getKoinScope(),
            parameters = null,
        )
    }
}
