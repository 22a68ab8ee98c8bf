package com.cyvilio.native_tanktaler_android.core.internal;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatusListener;
import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

/**
 * The CoreThingPoller is responsible for polling the API after a set of time IF there are active
 * listeners.
 * That is:
 * 1. A listener must explicity register itself to this "ThingPoller" before it gets data.
 * 2. This ThingPoller starts polling for the registered cars in particular intervals (depending on
 * driving/parking state).
 * 3. The ThingPoller polls until the last active listener has unregistered.
 *
 * NOTE:
 * This "poller" may only poll THING STATE changes. It won't replace the usual processes (pull to
 * refresh) that notify the data of listeners immediately.
 */
public class CoreThingPoller implements ICoreModule {

    public Core core;
    public CoreModuleThings things;

    /**
     * Intervals in milliseconds: 45 s while all cars are parked, 15 s once any car drives.
     */
    private static final long PARKING_INTERVAL = 45000;
    private static final long DRIVING_INTERVAL = 15000;

    public final TTHandler handler = new TTHandler();


    /**
     * Holds all registered clients that need the periodically polled data.
     */
    public final ListenerList<Object> clients = new ListenerList<>();

    /**
     * The "now", when the last poll job was executed. 0 if it was never executed.
     * We need to keep this value instead of the scheduled timeout date to have more flexibel
     * poll times.
     */
    public long lastPollTime = 0;

    /**
     * The flag if a poll is currently scheduled.
     * We need to know because the FIRST client immediately triggers a poll job without waiting for the
     * scheduled time.
     */
    public boolean pollScheduled = false;

    /**
     * The poll job instance we scheduel when polling is enabled.
     */
    public final PollJob pollJob = new PollJob();



    public class PollJob implements Runnable, LoadThingStatusListener {

        @Override
        public final void run() {
            // This runnable is executed after the scheduled delay passes.
            // We should not send thing status requests if no clients are registered and interested in the data

            int liveClientCount = clients.countLive();
            // The flag is cleared so a later addClient can schedule again. Without it, polling
            // could never restart.
            if (liveClientCount < 1) {
                RydLog.logDebug(this, "Not scheduling poll requests: No interested clients left.");
                pollScheduled = false;
                return;
            }

            String[] carThingIds = core.getCarThingIds();
            RydLog.logDebug(this, "PollJob executing. Jobs scheduling for " +
                    carThingIds.length + " cars ...");


            //if all the addedCarsList are lite, we don't have any to send the status request
            String[] carsWithFullSupport = ArrayUtils.filter(carThingIds, thingFilter);
            // Polling stops here and resumes only when schedulePoll is called again, for example
            // by addClient.
            if (carsWithFullSupport.length < 1) {
                RydLog.logInfo(this, "Not polling anything: All cars are in LITE mode!");
                pollScheduled = false;
                return;
            }


            // Now immediately start polling for ALL registered not-LITE cars
            for (int i = 1; i < carsWithFullSupport.length; i++) {
                // A null listener means these results never trigger rescheduling. Only the first
                // car's callback does.
                things.loadThingStatus(null, carsWithFullSupport[i]);
            }

            // Load the first car last with this listener so that its callback can schedule polling
            // again.
            things.loadThingStatus(this, carsWithFullSupport[0]);
        }

        @Override
        public final void onStatusLoaded(String thingId, ThingStatus status) {
            RydLog.logInfo(this, ".. poll job finished, last request returned.");
            // Must be cleared before schedulePoll, which otherwise returns early as already
            // scheduled.
            pollScheduled = false;
            // Measured when the response arrives, so the next delay counts from completion rather
            // than from sending.
            lastPollTime = System.currentTimeMillis();
            schedulePoll();
        }

        @Override
        public final void onStatusFailed(String thingId) {
            RydLog.logInfo(this, ".. poll job finished, last request returned.");
            // A failed status load keeps the poll cycle running, the same as a success.
            pollScheduled = false;
            lastPollTime = System.currentTimeMillis();
            schedulePoll();
        }
    }


    //
    // Cross class user interface
    //

    /**
     * Register a new interested client at the ThingPoller. The first client will trigger the polling
     * process, following clients will only make use of the polled data.
     * The poller will only poll as long as clients are registered. Once the last client
     * unregisters, polling will automatically end (after the next job probably).
     *
     * @param client The client
     */
    public final void addClient(Object client) {
        clients.add(client);
        RydLog.logDebug(this, "Client registered, now: " + clients.countLive());
        // Does nothing if a job is already scheduled. Before the first poll lastPollTime is 0, so
        // the delay becomes 1 ms and polling starts almost at once.
        schedulePoll();
    }

    /**
     * Unregisters a previously registered client. Last unregistered client stops polling.
     *
     * @param client The client
     */
    public final void removeClient(Object client) {
        // A job already posted is not cancelled. PollJob.run sees no live clients and stops
        // without rescheduling.
        clients.remove(client);
        RydLog.logDebug(this, "Client unregistered, now: " + clients.countLive());
    }

    //
    // INTERNAL "POLLER"
    //

    /**
     * Schedules the next poll job IF there is a reason to do so:
     * - If the poller has active clients (else no job will be set up!)
     * - If no other poll request is currently running (else delayed!)
     * The interval is DRIVING_INTERVAL if at least one car is driving, else PARKING_INTERVAL.
     */
    public final void schedulePoll() {

        if (pollScheduled) {
            RydLog.logDebug(this, "Not scheduling poll job: Already scheduled.");
            return;
        }

        // If we do not have any active clients, don't schedule any job.
        // Next time clients are enabled we will schedule the job.
        if (clients.countLive() < 1) {
            RydLog.logDebug(this, "NOT scheduling poll job: No active clients left.");
            return;
        }

        pollScheduled = true;
        // isDriving looks at every car, including those the thing filter excludes from polling.
        long interval = isDriving() ? DRIVING_INTERVAL : PARKING_INTERVAL;
        // If the last poll ended 10 s ago while parked, the delay is 45000 - 10000 = 35000 ms. An
        // overdue or never-run poll gives a negative value, which is clamped to 1 ms.
        long delay = Math.max(1, this.lastPollTime + interval - System.currentTimeMillis());
        RydLog.logDebug(this, "Next poll job in " + delay +
                " ms (" + (isDriving() ? "DRIVING_INTERVAL" : "PARKING_INTERVAL") + ")");
        handler.postDelayed(pollJob, delay);
        RydLog.logDebug(this, "Poll Job scheduled.");
    }

    /**
     * One driving car is enough to switch everything to the driving interval. Unknown ids are
     * skipped.
     */
    public static boolean isDriving() {
        for (String carThingId : Core.instance.getCarThingIds()) {
            CarThing carThing = Core.instance.things.getCarThing(carThingId);
            if (carThing != null && carThing.getStatus().getCurrentState() == ThingStatus.ThingState.driving)
                return true;
        }

        return false;
    }


    /**
     * Accepts only ids that resolve to a known thing with a real device. Unknown ids are filtered
     * out.
     */
    public static final ArrayUtils.IFilter thingFilter = new ArrayUtils.IFilter() {
        @Override
        public final boolean accept(Object thingId) {
            CarThing carThing = Core.instance.things.getCarThing((String) thingId);
            return carThing != null && !carThing.hasVirtualOrNoDevice();
        }
    };


    //
    // Life cycle
    //

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void init(CoreModuleDependencies dependencies) {
        this.core = dependencies.core;
        this.things = dependencies.things;
    }

    @Override
    public final void destroy() {
    }

}
