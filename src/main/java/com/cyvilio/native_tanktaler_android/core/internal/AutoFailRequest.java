/*
 * Fails a request by delivering a VolleyError; the scheduler posts it when a request needs an auth
 * token and the core has none.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.android.volley.VolleyError;
import com.cyvilio.native_tanktaler_android.core.requests.ABaseRequest;

public class AutoFailRequest implements Runnable {
    public final ABaseRequest<?> request;

    public AutoFailRequest(CoreRequestScheduler scheduler, ABaseRequest<?> request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.deliverError(new VolleyError("Auto-failed: Required auth token not present."));
    }
}
