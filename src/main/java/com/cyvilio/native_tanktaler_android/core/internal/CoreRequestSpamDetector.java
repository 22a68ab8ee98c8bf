/*
 * Holds state for the scheduler's spam check: a 500-entry ring buffer of request timestamps and
 * tags, which CoreRequestScheduler writes, and one reused visitor that gathers the count and time
 * span of matching entries.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import com.cyvilio.native_tanktaler_android.util.RingBuffer;

public class CoreRequestSpamDetector {
    public static class ScheduledRequest {
        public final String tag;
        public final long timestamp;

        public ScheduledRequest(long timestamp, String tag) {
            this.timestamp = timestamp;
            this.tag = tag;
        }
    }

    public static class SpamVisitor {
        public long duration;
        public long timestamp;
        public int count;
        public String tag = "";
    }

    public final SpamVisitor visitor = new SpamVisitor();
    public final RingBuffer<ScheduledRequest> scheduledRequests = new RingBuffer<>(500);
}
