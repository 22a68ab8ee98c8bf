/*
 * Holds requests until the network is up, then hands them to a Volley RequestQueue. Requests are
 * added to the requests list and processRequests is called, as CancelAndScheduleRequest does. For
 * each request it runs setup and may auto-fail it for a missing auth token. Otherwise it records
 * the tag in the spam detector's ring buffer and sends the request to Volley at once, or after
 * 1000 ms when its tag is sent too often. While offline it retries every 3000 ms, and each
 * connectivity check posts an UpdateNetworkAvailable.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.requests.ABaseRequest;
import com.cyvilio.native_tanktaler_android.util.RingBuffer;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.AppVersionUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

public class CoreRequestScheduler {
    public final Core core;
    public final RequestQueue requestQueue;
    public final ConnectivityManager connectivityManager;
    public final ObjectMapper mapper;
    public final CoreRequestSpamDetector spamDetector = new CoreRequestSpamDetector();
    public final TTHandler handler = new TTHandler();

    /**
     * Requests not yet given to Volley; a connected pass empties it, and CancelAndScheduleRequest
     * removes tagged ones.
     */
    public final ArrayList<ABaseRequest<?>> requests = new ArrayList<>();

    // Format: <MAJOR>.<MINOR>.<PATCH>(<BUILD_NUMBER>)
    public final String sdkVersion = "2.48.1(200610000)";

    public final String appVersion;

    public CoreRequestScheduler(final Core core, RequestQueue requestQueue, ObjectMapper mapper, Context ctx) {
        this.core = core;
        this.mapper = mapper;

        this.requestQueue = requestQueue;
        this.appVersion = AppVersionUtils.getAppVersion(ctx);
        this.connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Posts the result to the handler on every call; UpdateNetworkAvailable then changes core
     * state only when the value differs.
     */
    public boolean isNetworkAvailable() {
        final NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        final boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        this.handler.post(new UpdateNetworkAvailable(this, isConnected));
        return isConnected;
    }

    /**
     * One reusable instance, so repeated offline retries do not create a new Runnable each time.
     */
    public final Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            CoreRequestScheduler.this.processRequests();
        }
    };

    public void processRequests() {
        // 1. Do we have network available?
        if (isNetworkAvailable()) {
            // 2. Move created request to volley to be queued and processed by volley
            for (ABaseRequest<?> request : this.requests) {
                request.setUp(this.mapper, this.sdkVersion, this.appVersion);
                // setUp has already run, so even auto-failed requests are set up. The error is
                // delivered 5 ms later on the handler, outside this loop.
                if (StringUtils.isEmpty(this.core.getAuthToken()) && request.requiresAuthToken()) {
                    RydLog.logDebug(CoreRequestScheduler.this, "Auto-failing request due to missing auth token: " + request);
                    this.handler.postDelayed(new AutoFailRequest(this, request), 5);
                    // Skips the spam bookkeeping, so auto-failed requests are never counted as
                    // sent.
                    continue;
                }

                String tag;
                if (request.getTag() == null) {
                    RydLog.logInfo("Request without valid tag. Using fallback which may cause false spam positives.");
                    // All untagged requests share this tag, so the spam check counts them
                    // together.
                    tag = "unknown";
                } else {
                    tag = request.getTag().toString();
                }
                RingBuffer<CoreRequestSpamDetector.ScheduledRequest> scheduled = this.spamDetector.scheduledRequests;
                // Writes at writeIndex, advances it modulo capacity (500), and grows size up to
                // capacity, after which the oldest slot is overwritten. The current request is
                // recorded first, so it counts itself.
                scheduled.buffer[scheduled.writeIndex] = new CoreRequestSpamDetector.ScheduledRequest(System.currentTimeMillis(), tag);
                scheduled.writeIndex = (scheduled.writeIndex + 1) % scheduled.capacity;
                scheduled.size = Math.min(scheduled.size + 1, scheduled.capacity);

                CoreRequestSpamDetector.SpamVisitor visitor = this.spamDetector.visitor;
                visitor.tag = tag != null ? tag : "";
                visitor.timestamp = System.currentTimeMillis();
                // The shared visitor is reset for each request. After the walk, count holds the
                // same-tag entries within 15 s and duration the age of the oldest of them.
                visitor.count = 0;
                visitor.duration = 0;
                // Walk back from the newest entry until one is older than 15 seconds
                int i = scheduled.writeIndex - 1;
                for (int j = 0; j < scheduled.size; i--, j++) {
                    // Wraps index -1 to capacity-1. j limits the walk to size entries, so
                    // unwritten slots are never read.
                    if (i < 0) {
                        i += scheduled.capacity;
                    }
                    CoreRequestSpamDetector.ScheduledRequest scheduledRequest = (CoreRequestSpamDetector.ScheduledRequest) scheduled.buffer[i];
                    if (visitor.timestamp - scheduledRequest.timestamp > 15000L) {
                        break;
                    }
                    if (java.util.Objects.equals(scheduledRequest.tag, visitor.tag)) {
                        visitor.count++;
                        visitor.duration = visitor.timestamp - scheduledRequest.timestamp;
                    }
                }
                // Spam means at least 3 same-tag requests spread over at least 300 ms at more than
                // one per second. E.g. 4 with the oldest 2000 ms back gives 4/2.0 = 2 and is spam.
                // 3 within 5000 ms gives 0.6 and is not, and 5 within 200 ms is under 300 ms and
                // is not.
                boolean isSpamming = visitor.count >= 3 && visitor.duration >= 300 && ((float) visitor.count) / (((float) visitor.duration) / 1000f) > 1f;
                if (isSpamming) {
                    RydLog.logWarning(CoreRequestScheduler.this, "SPAMMING state. Scheduling request with 500ms delay: " + request + ", tag: " + request.getTag());
                    // The held-back request later goes straight to Volley without passing this
                    // check again.
                    this.handler.postDelayed(new EnqueueHeldBackRequest(this, request), 1000);
                } else {
                    RydLog.logDebug(CoreRequestScheduler.this, "Handing request over to volley: " + request + ", tag: " + request.getTag());
                    this.requestQueue.add(request);
                }
            }
            // Every request was either handed on or posted to the handler, so the list is emptied
            // in one step after the loop instead of during the for-each.
            this.requests.clear();
        } else {
            // Retry later while requests are waiting
            if (this.requests.size() > 0) {
                // Each offline pass posts another retry, so retries continue every 3 s until
                // connected or nothing is pending.
                this.handler.postDelayed(this.processRunnable, 3000);
            }
        }
    }
}
