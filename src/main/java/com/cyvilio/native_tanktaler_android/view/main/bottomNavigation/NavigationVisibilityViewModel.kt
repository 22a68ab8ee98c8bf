/*
 * Holds a bottom-navigation visibility flag as LiveData that starts visible; both properties are
 * one instance.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NavigationVisibilityViewModel : ViewModel() {
    private val visible = MutableLiveData(true)
    val visibility: MutableLiveData<Boolean> = visible
}
