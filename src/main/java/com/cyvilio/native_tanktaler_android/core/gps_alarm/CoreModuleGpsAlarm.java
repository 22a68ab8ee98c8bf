/*
 * Manages a car's GPS alarm: it reports an alarm state for a thing and changes that thing's alarm
 * settings on the server. It derives the state from the thing's device, its connection state and
 * its trip-start and tow push controls. A settings change first sends the trip-start control. It
 * then sends the tow control when tow was available, refreshes the car thing, and finally reports
 * success or failure to a weakly held listener. init must run before start, because start and
 * every later request use the repository that init creates.
 */
package com.cyvilio.native_tanktaler_android.core.gps_alarm;

import com.cyvilio.common.api.RestClientFactory;
import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.PushControlRequestBody;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.core.things.PushControlDataService;
import com.cyvilio.native_tanktaler_android.core.things.PushControlRepository;
import com.cyvilio.native_tanktaler_android.core.things.PushControlRequestListener;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExceptionsKt;

import org.koin.java.KoinJavaComponent;

public class CoreModuleGpsAlarm implements ICoreModule, ICarThingListener {

    public CoreModuleThings things;
    public CoreRegistry registry;
    public PushControlRepository pushControlRepository;

    @Override
    public final void start() {
        // Gives the repository a coroutine scope on the IO dispatcher. It would throw if init had
        // not yet created the repository.
        pushControlRepository.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

        // Registers for car thing changes, which onCarThingChanged then forwards to the GPS alarm
        // listeners.
        registry.addCarThingListener(this);
    }

    @Override
    public final void stop() {
        CoroutineScope scope = pushControlRepository.scope;
        if (scope != null) {
            // Cancelling the scope stops push control requests that are still running from the
            // previous session.
            CoroutineScopeKt.cancel(scope, ExceptionsKt.CancellationException(
                    "PushControlRepository coroutine canceled : User logged out!", null));
        }
        // Installs a fresh scope so that sendPushControl calls made after stop still have a live
        // scope to run in.
        pushControlRepository.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void init(CoreModuleDependencies dependencies) {
        this.things = dependencies.things;
        this.registry = dependencies.registry;
        // The REST client factory comes from Koin, so Koin must already be started when init is
        // called.
        RestClientFactory factory = KoinJavaComponent.get(RestClientFactory.class);
        this.pushControlRepository = new PushControlRepository(factory.createService(PushControlDataService.class));
    }

    @Override
    public final void onCarThingChanged() {
        registry.gpsAlarmListeners.visitAll(registry.gpsAlarmVisitor);
    }

    public interface IChangeGpsSettingsListener {
        void onSuccess();

        void onFailure();
    }

    public final void changeGpsAlarmSettings(String thingId, boolean enabled, boolean timed,
                                int startHour, int endHour,
                                boolean towEnabled,
                                IChangeGpsSettingsListener gpsSettingsView) {
        // The process is built before the request is sent. Its constructor captures the thing's
        // current status, which later decides whether a tow request follows.
        ChangeGpsAlarmSettingsProcess process = new ChangeGpsAlarmSettingsProcess(thingId, enabled, timed,
                startHour, endHour, towEnabled, gpsSettingsView);

        // An untimed alarm sends -1 for both hours. For example, timed=false with hours 22 and 6
        // sends -1 and -1, and getThingStatus later reads that as active with no window.
        PushControlRequestBody pushControlRequestBody =
                new PushControlRequestBody(enabled,
                        timed ? startHour : -1,
                        timed ? endHour : -1,
                        Notifications.PushControlType.NOTIFY_TRIP_START.getServerString());
        // Only the trip-start control is sent here. The tow control, if any, is sent from the
        // process's onSuccess.
        pushControlRepository.sendPushControl(
                thingId,
                pushControlRequestBody,
                process
        );
    }


    /**
     * Return the thing id's current status. The status is not_available if the thing can not be
     * found inside Core or if the thing has no usable device.
     */
    public final GpsAlarmThingStatus getThingStatus(String thingId) {
        GpsAlarmThingStatus.GpsAlarmState active = GpsAlarmThingStatus.GpsAlarmState.active;
        GpsAlarmThingStatus.GpsAlarmState disabled = GpsAlarmThingStatus.GpsAlarmState.disabled;
        GpsAlarmThingStatus.GpsAlarmState not_available = GpsAlarmThingStatus.GpsAlarmState.not_available;

        GpsAlarmThingStatus status = new GpsAlarmThingStatus();
        // Both states start as not_setup. They stay that way when the thing has no notification
        // settings, no push controls, or no trip-start control.
        status.state = status.towState = GpsAlarmThingStatus.GpsAlarmState.not_setup;

        CarThing thing = things.getCarThing(thingId);

        if (thing == null) {
            RydLog.logWarning(this, "Can not create GpsAlarmThingStatus for unknown thing: " + thingId +
                    ". Fallback to not available.");
            status.state = not_available;
            status.towState = not_available;
            return status;
        }

        if (thing.hasVirtualOrNoDevice()) {
            status.state = not_available;
            status.towState = not_available;
            return status;
        }

        Notifications notifications = thing.getNotificationsSettings();
        if (notifications == null) {
            return status;
        }

        Notifications.PushControl[] pushControls = notifications.getPushControls();
        if (pushControls == null) {
            return status;
        }

        Notifications.PushControl tripAlarmPushControl = null;
        Notifications.PushControl towAlarmPushControl = null;
        // If a type appears more than once, the last matching entry wins. Types other than the two
        // alarm types are only logged.
        for (Notifications.PushControl pushControl : pushControls) {
            if (pushControl.getType() == Notifications.PushControlType.NOTIFY_TOW_ALERT) {
                towAlarmPushControl = pushControl;
            } else if (pushControl.getType() == Notifications.PushControlType.NOTIFY_TRIP_START) {
                tripAlarmPushControl = pushControl;
            } else {
                RydLog.logWarning(this, "Unknown push control type. Ignored.");
            }
        }

        // Based on this status the following GPS Alarm States are created: active, disabled,
        // inactive_timed, active_timed
        if (thing.getDeviceConnectionState() != CarThing.ThingDeviceConnectionState.normal) {
            // Device not connected: Show not_available.
            status.state = not_available;
            status.towState = not_available;
            return status;
        }

        // The connection check runs first, so a disconnected device shows not_available even when
        // it has no trip-start control. When this returns, towState stays not_setup because the
        // tow state is only worked out further down.
        if (tripAlarmPushControl == null) {
            // The trip alarm push control can not be found, show as not set up state.
            RydLog.logWarning(this, "Did not get pushControlType for tripAlarm. Shown as not set up.");
            return status;
        }

        // Determine the tow push control: not_available if the device does not support it or no control was found.
        if (thing.isTowAlarmSupported() && towAlarmPushControl != null)
            status.towState = towAlarmPushControl.isEnabled() ? active : disabled;
        else
            status.towState = not_available;


        // Determine the trip alarm state ...
        status.startTime = tripAlarmPushControl.getStartTime();
        // The hours are copied even for a disabled alarm, so the UI can still show the saved
        // window.
        status.endTime = tripAlarmPushControl.getEndTime();
        // A disabled trip control yields disabled whatever hours it holds. A null or negative hour
        // means no window, which falls through to plain active.
        if (tripAlarmPushControl.isEnabled() == false)
            status.state = disabled;
        else if (tripAlarmPushControl.getStartTime() != null &&
                tripAlarmPushControl.getStartTime() >= 0 && // Neither is null nor -1
                tripAlarmPushControl.getEndTime() != null &&
                tripAlarmPushControl.getEndTime() >= 0) {

            // We have a start and stop time so determine if it is currently active or inactive

            // Start and end time in hours (0 - 23)
            int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            long start = tripAlarmPushControl.getStartTime();
            long end = tripAlarmPushControl.getEndTime();


            boolean isActiveNow = false;

            // The end hour is exclusive and an overnight window wraps. With start 8 and end 17,
            // hour 8 is active and hour 17 is not. With start 22 and end 6, hours 23 and 3 are
            // active and hour 12 is not. When start equals end, neither branch matches, so the
            // result is always inactive_timed.
            if (start < end && now >= start && now < end)
                isActiveNow = true;
            else if (start > end && (now >= start || now < end))
                isActiveNow = true;

            if (isActiveNow)
                status.state = GpsAlarmThingStatus.GpsAlarmState.active_timed;
            else
                status.state = GpsAlarmThingStatus.GpsAlarmState.inactive_timed;

        } else
            status.state = active;


        return status;
    }


    /**
     * An inner class that uses the outer module's things and pushControlRepository. One instance
     * is the callback for both push requests and for the final car thing refresh.
     */
    public class ChangeGpsAlarmSettingsProcess implements PushControlRequestListener, LoadCarThingListener {

        public final String thingId;
        /**
         * Held weakly so that a pending request does not keep the view alive. If the view has been
         * collected, every outcome is silently dropped.
         */
        public final WeakReference<IChangeGpsSettingsListener> listenerRef;
        public final boolean towAlarmEnabled;
        public final GpsAlarmThingStatus initialStatus;


        public ChangeGpsAlarmSettingsProcess(String thingId,
                                      boolean enabled, boolean timed,
                                      int startHour, int endHour,
                                      boolean towEnabled,
                                      IChangeGpsSettingsListener gpsSettingsView) {
            this.thingId = thingId;
            this.towAlarmEnabled = towEnabled;
            this.listenerRef = new WeakReference<>(gpsSettingsView);
            // Reads the status before any request is sent, so it reflects the settings as they
            // were before the change.
            this.initialStatus = getThingStatus(thingId);
        }

        @Override
        public final void onSuccess(Notifications.PushControlType type) {

            if (type == Notifications.PushControlType.NOTIFY_TRIP_START) {
                // Tow is skipped only when it was not_available. Any other state, including
                // not_setup, leads to a tow request.
                if (initialStatus.towState == GpsAlarmThingStatus.GpsAlarmState.not_available) {
                    // With no tow request to make, the thing is refreshed right away and the
                    // listener hears back from onCarThingLoaded.
                    things.refreshCarThing(this, thingId);
                } else {
                    PushControlRequestBody pushControlRequestBody =
                            new PushControlRequestBody(
                                    towAlarmEnabled,
                                    -1,
                                    -1,
                                    Notifications.PushControlType.NOTIFY_TOW_ALERT.getServerString());
                    // Passing this same process means the tow success comes back here as
                    // NOTIFY_TOW_ALERT, which then triggers the refresh.
                    pushControlRepository.sendPushControl(
                            thingId,
                            pushControlRequestBody,
                            ChangeGpsAlarmSettingsProcess.this
                    );
                }
            } else if (type == Notifications.PushControlType.NOTIFY_TOW_ALERT) {
                things.refreshCarThing(this, thingId);
            } else {
                // For any other type the listener is never notified.
                RydLog.logError(this, "Unexpected control type! " + type);
            }
        }

        @Override
        public final void onError() {
            // A failure of either request ends the process, so the listener is told it failed even
            // when the trip-start change had already gone through.
            IChangeGpsSettingsListener listener = listenerRef.get();
            if (listener == null)
                return;

            listener.onFailure();
        }

        @Override
        public final void onCarThingLoaded(CarThing thing, String thingId) {
            // Success is reported only after the refreshed car thing has loaded, so the listener
            // can then read the new status.
            IChangeGpsSettingsListener listener = listenerRef.get();
            if (listener == null)
                return;

            listener.onSuccess();
        }

        @Override
        public final void onLoadFailed() {
            // A failed refresh is reported as a failure even though the push control requests
            // succeeded.
            IChangeGpsSettingsListener listener = listenerRef.get();
            if (listener == null)
                return;

            listener.onFailure();
        }
    }
}
