package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.core.common.util.functions.onEachLatest
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class PoiCollectionFlatMapLatest(
  private val viewModel: PoisMapViewModel
) {

  suspend operator fun invoke(
    collector: FlowCollector<Unit>,
    poisCollectionResult: RydResult<PoiCollection, Unit>,
  ) {
    val prefsFlow = viewModel.storage.loadFilterPreferencesAsFlow()
    val evFlow = viewModel.storage.loadEvFilterPreferencesAsFlow()
    // combine first emits once both preference flows have emitted, then again whenever either one
    // emits.
    val combined = combine(prefsFlow, evFlow, ::poiCollectionCombine)
    // Each combined preference value runs the update built from this poi collection result.
    val transformed = combined.onEachLatest(
      action = poiCollectionUpdate(poisCollectionResult, viewModel),
    )
    // emitAll collects the whole transformed flow, so this call suspends for as long as the
    // preference flows keep emitting.
    collector.emitAll(transformed)
  }
}
