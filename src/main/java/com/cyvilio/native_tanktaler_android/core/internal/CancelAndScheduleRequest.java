/*
 * Runnable that first cancels every request with a given tag, both those still pending in the
 * scheduler and those already in Volley. It then optionally adds one new request and starts
 * processing.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.cyvilio.native_tanktaler_android.core.requests.ABaseRequest;
import com.cyvilio.ryd.utils.RydLog;

public class CancelAndScheduleRequest implements Runnable {
    public final CoreRequestScheduler scheduler;
    public final ABaseRequest<?> request;
    public final Object tag;

    public CancelAndScheduleRequest(CoreRequestScheduler scheduler, Object tag, ABaseRequest<?> request) {
        this.scheduler = scheduler;
        this.tag = tag;
        this.request = request;
    }

    @Override
    public void run() {
        // A null tag skips cancelling, and a null request skips scheduling, so this can do either
        // step alone.
        if (this.tag != null) {
            RydLog.logInfo(this, "Cancelling requests with tag: " + tag);

            int i = this.scheduler.requests.size();
            // Walks backwards so removing index i does not shift entries still to be visited.
            while (--i >= 0) {
                if (this.tag.equals(this.scheduler.requests.get(i).getTag())) {
                    ABaseRequest<?> r = this.scheduler.requests.remove(i);
                    // These never reached Volley, so requestFinished is called on them here.
                    r.requestFinished();
                    RydLog.logVerbose(r, "Canceled");
                }
            }

            // Requests already handed over are cancelled in Volley, matching identical tags or
            // equal String tags.
            this.scheduler.requestQueue.cancelAll(new SameTagRequestFilter(this.scheduler, this.tag));
        }

        if (this.request != null) {
            RydLog.logInfo(this.scheduler, "Scheduling request: " + request + ", tag: " + request.getTag());
            this.scheduler.requests.add(this.request);

            this.scheduler.processRequests();
        }
    }
}
