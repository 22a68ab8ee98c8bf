/*
 * Builds PoisViewModel instances with the given repository for ViewModelProvider. modelClass is
 * not checked, so the result is cast to whatever T the caller requested.
 */
package com.cyvilio.native_tanktaler_android.core.poi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyvilio.native_tanktaler_android.core.poi.repository.PoiRepository

class PoisViewModelFactory(
    private val poiRepository: PoiRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PoisViewModel(poiRepository) as T
    }
}
