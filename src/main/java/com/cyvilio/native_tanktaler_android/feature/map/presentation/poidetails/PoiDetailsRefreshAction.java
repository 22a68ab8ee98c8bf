/*
 * Refresh callback for the POI details screen. invoke builds a refresh block that captures the
 * shared refreshing MutableState and the PoiDetailsViewModel, passes it with the stored scope to
 * BuildersKt.c, and returns Unit. All three references are fixed when the callback is created.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.internal.ContextScope;

public final class PoiDetailsRefreshAction implements Function0 {
    public final PoiDetailsViewModel viewModel;
    public final MutableState refreshing;
    public final ContextScope scope;

    /**
     * The constructor takes scope, state and view model in that order, while the block receives
     * only the state and the view model.
     */
    public PoiDetailsRefreshAction(ContextScope scope, MutableState mutableState, PoiDetailsViewModel poiDetailsViewModel) {
        this.scope = scope;
        this.refreshing = mutableState;
        this.viewModel = poiDetailsViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A new block is made on every call, so repeated refreshes each get their own instance
        // that shares the same state object.
        PoiDetailsScreenKt$PoiDetailsScreen$refresh$1 label = new PoiDetailsScreenKt$PoiDetailsScreen$refresh$1(refreshing, viewModel, null);
        BuildersKt.c(scope, null, null, label, 3);
        return Unit.INSTANCE;
    }
}
