/*
 * Marks the map screen as having requested location permission, then builds the controller's
 * location-updates block and passes it with the controller's coroutine scope to BuildersKt.c,
 * returning Unit. Both switch branches run identical steps, so the variant given at construction
 * does not change the outcome.
 */
package com.cyvilio.native_tanktaler_android.auto.map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;

public final class RydCarMapLocationUpdatesTask implements Function0 {

    public final int variant;
    public final RydCarMapScreen screen;

    public RydCarMapLocationUpdatesTask(RydCarMapScreen screen, int variant) {
        this.variant = variant;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                // Set before the block is built and handed over, so the flag is already true by
                // the time any location-update work begins.
                screen.permissionRequested = true;
                RydCarMapScreenController controller = screen.getController();
                RydCarMapScreenController$startLocationUpdates$1 updatesBlock = new RydCarMapScreenController$startLocationUpdates$1(controller,
                        null);
                BuildersKt.c(controller.coroutineScope, null, null, updatesBlock, 3);
                return Unit.INSTANCE;
            }
            default: {
                screen.permissionRequested = true;
                RydCarMapScreenController controller = screen.getController();
                RydCarMapScreenController$startLocationUpdates$1 updatesBlock = new RydCarMapScreenController$startLocationUpdates$1(controller,
                        null);
                BuildersKt.c(controller.coroutineScope, null, null, updatesBlock, 3);
                return Unit.INSTANCE;
            }
        }
    }
}
