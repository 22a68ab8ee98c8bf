/*
 * Builds one of two flows over the controller's state source, chosen by the variant given at
 * construction. Variant 0 maps each emitted value through the controller's location-setting block.
 * Any other value runs the UI-state block with transformLatest, which cancels the previous block's
 * work when a newer value arrives, and shares the result as a StateFlow in the controller's
 * coroutine scope.
 */
package com.cyvilio.native_tanktaler_android.auto.map;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest;

public final class RydCarMapFlowFactory implements Function0 {

    public final int variant;
    public final RydCarMapScreenController controller;

    public RydCarMapFlowFactory(RydCarMapScreenController controller, int variant) {
        this.variant = variant;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                RydCarMapScreenController$buildGetLocationSettingFlow$1 settingBlock = new RydCarMapScreenController$buildGetLocationSettingFlow$1(controller,
                        null);
                return FlowKt.k(controller.stateSource.mapLatest(settingBlock));
            }
            default: {
                RydCarMapScreenController$buildUiState$1 uiStateBlock = new RydCarMapScreenController$buildUiState$1(controller, null);
                ChannelFlowTransformLatest latest = controller.stateSource.transformLatest(uiStateBlock);
                SharingStarted started = SharingStarted.Companion.a(2, 5000L);
                // The StateFlow holds this value until the transformed source first emits.
                RydCarMapState initialState = new RydCarMapState(true, false, null, 28);
                return FlowKt.stateIn(latest, controller.coroutineScope, started, initialState);
            }
        }
    }
}
