/*
 * Resolves NavigationVisibilityViewModel through Koin in the hosting activity's ViewModelStore,
 * which ProfileSharedOwner supplies. Every fragment of that activity therefore gets the same
 * instance instead of one per fragment.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.NavigationVisibilityViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ProfileSharedVm(
    private val fragment: Fragment,
    private val owner: ProfileSharedOwner,
) : () -> Any {
    override fun invoke(): Any {
        // requireActivity inside the owner throws if the fragment is not attached, so call this
        // only while it is attached.
        val viewModelStoreOwner = owner() as ViewModelStoreOwner

        // Extras and the Koin scope still come from the fragment, while the instance is stored in
        // the activity.
        return resolveViewModel(
            NavigationVisibilityViewModel::class,
            viewModelStoreOwner.viewModelStore,
            extras = fragment.defaultViewModelCreationExtras as MutableCreationExtras,
            scope = fragment.getKoinScope(),
            parameters = null,
        )
    }
}
