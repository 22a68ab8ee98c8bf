/*
 * Callback from the POI list content. It builds a block that captures the onItemSelected function
 * and the shared MutableState, passes that block with the stored scope to BuildersKt.c, and
 * returns Unit.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.internal.ContextScope;

public final class PoiListRefreshAction implements Function0 {
    public final Function1 onItemSelected;
    public final MutableState state;
    public final ContextScope scope;

    /**
     * The constructor takes the function before the state, and the block receives them in that
     * same order.
     */
    public PoiListRefreshAction(ContextScope scope, Function1 function1, MutableState mutableState) {
        this.scope = scope;
        this.onItemSelected = function1;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PoiListScreenKt$PoiListContent$1$1$1 label = new PoiListScreenKt$PoiListContent$1$1$1(onItemSelected, state, null);
        BuildersKt.c(scope, null, null, label, 3);
        return Unit.INSTANCE;
    }
}
