/*
 * Copies a connectivity result into the core state. It calls notifyChanged only when the value
 * actually changes, so repeated checks with the same result stay silent.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.cyvilio.native_tanktaler_android.core.CoreState;

public class UpdateNetworkAvailable implements Runnable {
    public final CoreRequestScheduler scheduler;
    public final boolean isConnected;

    public UpdateNetworkAvailable(CoreRequestScheduler scheduler, boolean isConnected) {
        this.scheduler = scheduler;
        this.isConnected = isConnected;
    }

    @Override
    public void run() {
        CoreState state = scheduler.core.state;
        if (state.networkAvailable != this.isConnected) {
            state.networkAvailable = this.isConnected;
            state.notifyChanged();
        }
    }
}
