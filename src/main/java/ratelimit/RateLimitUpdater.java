/*
 * Keeps the client's cached limits in its field c in step with storage. accept either caches a
 * given limits value or resets the cache to empty, and apply turns a limits value into a
 * Completable that writes it through the client's storage client. The client object is shared, so
 * these cache updates reach every holder of it.
 */
package ratelimit;

import com.google.firebase.inappmessaging.internal.ProtoStorageClient;
import com.google.firebase.inappmessaging.internal.RateLimitProto$RateLimit;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;

import callbacks.RateLimitMapper;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.maybe.MaybeEmpty;

/* accept: index 0 caches the given rate limits, other indexes clear the cache.
 * apply: writes the rate limits to storage. */
public final class RateLimitUpdater implements Consumer, Function {
    public final int index;
    public final RateLimiterClient client;

    public RateLimitUpdater(RateLimiterClient client, int index) {
        this.index = index;
        this.client = client;
    }

    @Override
    public void accept(Object value) {
        switch (index) {
            case 0:
                {
                    RateLimitProto$RateLimit rateLimit = (RateLimitProto$RateLimit) value;
                    // Overwrites whatever was cached, so the last accepted value wins.
                    client.c = Maybe.a(rateLimit);
                    return;
                }
            default:
                client.c = MaybeEmpty.a;
                return;
        }
    }

    @Override public Object apply(Object value) {
        RateLimitProto$RateLimit rateLimit = (RateLimitProto$RateLimit) value;
        ProtoStorageClient storageClient = client.a;
        // The write sits in a callable, so nothing is stored until the returned Completable is
        // subscribed.
        StorageCallable write = new StorageCallable(1, storageClient, rateLimit);
        return new CompletableFromCallable(write)
                .c(new RateLimitMapper(9, client, rateLimit));
    }
}
