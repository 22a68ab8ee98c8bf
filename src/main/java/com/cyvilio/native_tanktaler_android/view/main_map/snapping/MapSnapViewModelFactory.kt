/*
 * Builds MapSnapViewModel from Core.instance's registry and things for any requested class.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.snapping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.core.Core

class MapSnapViewModelFactory : ViewModelProvider.Factory {
  /**
   * The cast is unchecked; modelClass is ignored.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>) =
    MapSnapViewModel(Core.instance.registry, Core.instance.things) as T
}
