/*
 * Lazily resolves a ViewModelStore: modes 0 and 1 take the fragment's activity store, mode 2 calls
 * a producer and uses the returned owner's store.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val mode: Int, private val source: Any) : () -> ViewModelStore {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = when (mode) {
        0, 1 -> (source as Fragment).requireActivity().viewModelStore
        2 -> ((source as () -> Any?)() as ViewModelStoreOwner).viewModelStore
        else -> throw NullPointerException()
    }
}
