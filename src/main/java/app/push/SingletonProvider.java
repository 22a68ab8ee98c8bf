/*
 * Provider whose get switches on providerId: 1 builds a single-thread scheduled executor, 2 and 3
 * return GaugeManager.c() and b(), and 5 returns an empty set. Ids 0 and 4 and any unmatched id
 * return null.
 */
package app.push;

import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Executors;

public final class SingletonProvider implements Provider {
    public final int providerId;

    public SingletonProvider(int providerId) {
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        return switch (providerId) {
            // Reading the static field still runs FirebaseMessaging's static initializer if it has
            // not run yet.
            case 0 -> {
                // Reads the static field only; nothing is provided.
                Store store = FirebaseMessaging.k;
                yield null;
            }
            case 1 -> {
                // A fresh executor is created on every get call with this id.
                yield Executors.newSingleThreadScheduledExecutor();
            }
            case 2 -> GaugeManager.c();
            case 3 -> GaugeManager.b();
            case 4 -> {
                // Reads the static field only; nothing is provided.
                Random random = RemoteConfigComponent.j;
                yield null;
            }
            case 5 -> Collections.emptySet();
            default -> null;
        };
    }
}
