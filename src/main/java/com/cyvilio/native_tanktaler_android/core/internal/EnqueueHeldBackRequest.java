/*
 * Adds a request straight to the Volley queue. The scheduler posts it with a delay for requests
 * judged as spam, so it skips the network, auth and spam checks.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.cyvilio.native_tanktaler_android.core.requests.ABaseRequest;

public class EnqueueHeldBackRequest implements Runnable {
    public final CoreRequestScheduler scheduler;
    public final ABaseRequest<?> request;

    public EnqueueHeldBackRequest(CoreRequestScheduler scheduler, ABaseRequest<?> request) {
        this.scheduler = scheduler;
        this.request = request;
    }

    @Override
    public void run() {
        scheduler.requestQueue.add(this.request);
    }
}
