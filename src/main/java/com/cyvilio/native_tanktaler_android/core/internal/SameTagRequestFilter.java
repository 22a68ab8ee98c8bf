package com.cyvilio.native_tanktaler_android.core.internal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class SameTagRequestFilter implements RequestQueue.RequestFilter {
    public final Object tag;

    public SameTagRequestFilter(CoreRequestScheduler scheduler, Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean apply(Request<?> request) {
        // Matches when the tags are the same object, which includes both being null. Two String
        // tags match when they are equal.
        return (this.tag == request.getTag() || (this.tag instanceof String && request.getTag() instanceof String && java.util.Objects.equals(this.tag, request.getTag())));
    }
}
