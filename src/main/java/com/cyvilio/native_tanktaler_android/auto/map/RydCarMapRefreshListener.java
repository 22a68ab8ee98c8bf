/*
 * Gives the car map screen two host callbacks that lead to the same place: a screen result and a
 * content refresh request. Each call fetches the screen's controller and builds a new refresh
 * block bound to it. It then passes that block with the controller's coroutine scope to
 * BuildersKt.c.
 */
package com.cyvilio.native_tanktaler_android.auto.map;

import androidx.car.app.OnScreenResultListener;
import androidx.car.app.model.OnContentRefreshListener;

import kotlinx.coroutines.BuildersKt;

public final class RydCarMapRefreshListener implements OnScreenResultListener, OnContentRefreshListener {

    public final RydCarMapScreen screen;

    public RydCarMapRefreshListener(RydCarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void i() {
        RydCarMapScreenController controller = screen.getController();
        RydCarMapScreenController$refresh$1 refreshBlock = new RydCarMapScreenController$refresh$1(controller, null);
        BuildersKt.c(controller.coroutineScope, null, null, refreshBlock, 3);
    }

    @Override
    public void onContentRefreshRequested() {
        RydCarMapScreenController controller = screen.getController();
        RydCarMapScreenController$refresh$1 refreshBlock = new RydCarMapScreenController$refresh$1(controller, null);
        BuildersKt.c(controller.coroutineScope, null, null, refreshBlock, 3);
    }
}
