/*
 * Volley filter picking queued requests to cancel at logout. An ABaseRequest is picked when it
 * says so, and any other request type is always picked.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.cyvilio.native_tanktaler_android.core.requests.ABaseRequest;

public class LogoutRequestFilter implements RequestQueue.RequestFilter {

    public LogoutRequestFilter(CoreRequestScheduler scheduler) {
    }

    @Override
    public boolean apply(Request<?> request) {
        return request instanceof ABaseRequest<?> ? ((ABaseRequest<?>) request).shouldBeCanceledOnLogout() : true;
    }
}
