/*
 * Sends one push control setting for a car and reloads the car afterwards. init builds the
 * PushControlRepository around a service from the RestClientFactory that Koin provides. start
 * gives the repository a coroutine scope on the IO dispatcher, and stop cancels it; each start
 * makes a new scope, so a stop and start cycle leaves it usable again. A ChangePushSettingsTask
 * carries one change: send builds the request body, and the repository calls the task back, which
 * reloads the car through the things module on success before telling the caller's listener.
 */
package com.cyvilio.native_tanktaler_android.core;

import com.cyvilio.common.api.RestClientFactory;
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.core.model.thing.PushControlRequestBody;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.core.things.PushControlDataService;
import com.cyvilio.native_tanktaler_android.core.things.PushControlRepository;
import com.cyvilio.native_tanktaler_android.core.things.PushControlRequestListener;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.koin.java.KoinJavaComponent;

/**
 * A car's push alarm settings (battery alarm): sends one push control (PUT
 * things/{id}/controls/push) and reloads the car, so its notification settings show the change.
 */
public class CoreModuleSettings implements ICoreModule {

    public interface IChangeSettingsListener {
        void onSettingsChanged();

        void onSettingsChangeFailed();
    }

    public Core core;
    /** The cars, where the settings screens read a car's current push controls. */
    public CoreModuleThings registry;
    public PushControlRepository pushControlRepository;

    @Override
    public void init(final CoreModuleDependencies dependencies) {
        core = dependencies.core;
        registry = dependencies.things;
        // The Koin lookup happens here, so Koin must be started before this module's init.
        pushControlRepository = new PushControlRepository(KoinJavaComponent.<RestClientFactory>get(RestClientFactory.class).createService(PushControlDataService.class));
    }

    @Override
    public void start() {
        // A cancelled scope cannot launch new work, which is why a fresh one is made on every
        // start rather than once in init.
        pushControlRepository.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    @Override
    public void stop() {
        // Cancels whatever the repository is running in this scope.
        CoroutineScopeKt.cancel(pushControlRepository.scope, null);
    }

    @Override
    public void destroy() {
    }

    /** Changes one push control of a car; the listener hears the outcome on the main thread. */
    public class ChangePushSettingsTask implements PushControlRequestListener {
        public final String thingId;
        public final boolean enabled;
        public final Notifications.PushControlType type;
        public final IChangeSettingsListener listener;

        public ChangePushSettingsTask(final String thingId, final boolean enabled, final Notifications.PushControlType type,
                final IChangeSettingsListener listener) {
            this.thingId = thingId;
            this.enabled = enabled;
            this.type = type;
            this.listener = listener;
        }

        public void send() {
            // Only enabled and the type's server string come from the task; the two numeric fields
            // are always -1 here.
            pushControlRepository.sendPushControl(thingId, new PushControlRequestBody(enabled, -1, -1, type.getServerString()), this);
        }

        @Override
        public void onSuccess(final Notifications.PushControlType type) {
            // Reloads the car so screens that read its push controls show the new value; the
            // listener is called once refreshCarThing returns.
            registry.refreshCarThing(null, thingId);
            listener.onSettingsChanged();
        }

        @Override
        public void onError() {
            // On failure the car is not reloaded and keeps the values it showed before.
            listener.onSettingsChangeFailed();
        }
    }
}
