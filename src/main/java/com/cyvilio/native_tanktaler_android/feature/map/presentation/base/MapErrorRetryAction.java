/*
 * Callback for the map error dialog. It first navigates back through the AppNavigator, then builds
 * a new MapErrorDialog block and passes it to BuildersKt.c with the coroutine scope stored at
 * construction. It returns Unit.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.base;

import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.internal.ContextScope;

public final class MapErrorRetryAction implements Function0 {
    public final AppNavigator navigator;
    public final ContextScope scope;

    public MapErrorRetryAction(AppNavigator navigator, ContextScope scope) {
        this.navigator = navigator;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Navigation comes first, so it has already happened before the block is created.
        this.navigator.navigateBack();
        MapDialogKt$MapErrorDialog$7$1$1 label = new MapDialogKt$MapErrorDialog$7$1$1(2, null);
        BuildersKt.c(this.scope, null, null, label, 3);
        return Unit.INSTANCE;
    }
}
