/*
 * Rate-limit steps for RxJava chains, keyed by the limiter key of a RateLimit. Counters are read
 * from the stored limits through E, with a counter from the client's b() passed alongside the key.
 * The filter test decides whether a counter is still live. Index 0 of apply chains these steps: it
 * keeps the stored counter only while it is unexpired and otherwise uses a fresh one, merges it
 * into the limits, and hands the result to a RateLimitUpdater for writing.
 */
package ratelimit;

import com.google.firebase.inappmessaging.internal.RateLimitProto$Counter;
import com.google.firebase.inappmessaging.internal.RateLimitProto$RateLimit;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;
import com.google.firebase.inappmessaging.model.RateLimit;

import callbacks.RateLimitMapper;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableSwitchIfEmpty;

/* apply: index 0 builds the completable that stores the updated counter, other indexes look up the counter.
 * test: index 1 keeps counters that have not expired, other indexes keep counters that are expired or below the limit. */
public final class RateLimitFilter implements Function, Predicate {
    public final int index;
    public final RateLimiterClient limiterClient;
    public final RateLimit rateLimit;

    public RateLimitFilter(RateLimiterClient limiterClient, RateLimit rateLimit, int index) {
        this.index = index;
        this.limiterClient = limiterClient;
        this.rateLimit = rateLimit;
    }

    @Override
    public Object apply(Object t) {
        final RateLimitProto$RateLimit limitContents = (RateLimitProto$RateLimit) t;
        switch (index) {
            case 0:
                {
                    // A null result makes the next line throw NullPointerException with the given
                    // message.
                    RateLimitProto$Counter counter = limitContents.E(rateLimit.limiterKey(), limiterClient.b());
                    ObjectHelper.a(counter, "The item is null");
                    ObservableJust storedCounter = new ObservableJust<>(counter);
                    // Index 1 is the not-expired test, so an expired counter is dropped and the
                    // switch below substitutes a second counter from b().
                    RateLimitFilter notExpired = new RateLimitFilter(limiterClient, rateLimit, 1);
                    ObservableFilter validCounter = new ObservableFilter<>(storedCounter, notExpired);
                    RateLimitProto$Counter newCounter = limiterClient.b();
                    ObservableJust freshCounter = new ObservableJust<>(newCounter);
                    ObservableSwitchIfEmpty counterOrFresh = new ObservableSwitchIfEmpty<>(validCounter, freshCounter);
                    RateLimitMapper mapper = new RateLimitMapper(8, limitContents, rateLimit);
                    ObservableMap updatedLimits = new ObservableMap<>(counterOrFresh, mapper);
                    // RateLimitUpdater.apply ignores the index; it turns the merged limits into a
                    // Completable that writes them.
                    RateLimitUpdater updater = new RateLimitUpdater(limiterClient, 2);
                    return new ObservableFlatMapCompletableCompletable<>(updatedLimits, updater);
                }
            default:
                return limitContents.E(rateLimit.limiterKey(), limiterClient.b());
        }
    }

    @Override
    public boolean test(Object u) {
        RateLimitProto$Counter activityCounters = (RateLimitProto$Counter) u;
        switch (index) {
            case 1:
                // Example: G() of 1000, now 5000, time to live 3000 gives an age of 4000 > 3000,
                // so the counter is expired and this returns false; an age equal to the time to
                // live still counts as live.
                return !(System.currentTimeMillis() - activityCounters.G() > rateLimit.timeToLiveMillis());
            default:
                // With the same numbers this returns true; an unexpired counter passes only while
                // H() is below limit(), for example 2 under a limit of 3.
                return System.currentTimeMillis() - activityCounters.G() > rateLimit.timeToLiveMillis()
                        || activityCounters.H() < rateLimit.limit();
        }
    }
}
