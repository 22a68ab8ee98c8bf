/*
 * Holds one PayAsYouDriveData per car id in dataByThingId, created on first getData and dropped on
 * stop. Loaded monthly cost data arrives through handlePaydDataLoaded and handlePaydDataLoadError.
 * Both lower the count of running requests and visit the registry's pay-as-you-drive listeners,
 * and a success also stores the payload. getState reads the car's state from the things module
 * each time, not from this cache.
 */
package com.cyvilio.native_tanktaler_android.core;

import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.listeners.IPayAsYouDriveListener;
import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;

import java.util.HashMap;

/**
 * Pay-as-you-drive per car: the state from the car's aspect and the monthly cost data the PAYD
 * card loads (GET statistics/things/{id}/pay-as-you-drive). Listeners hear of every change.
 */
public class CoreModulePayAsYouDrive implements ICoreModule {

    public Core core;
    public CoreModuleThings things;
    public CoreRegistry registry;
    /**
     * Filled by getData; stop clears it, so payloads and request counts don't outlive a stop.
     */
    public final HashMap<String, PayAsYouDriveData> dataByThingId = new HashMap<>();

    /** A car's loaded data; a request is running while runningRequests is above 0. */
    public static class PayAsYouDriveData {
        public final String thingId;
        /**
         * Requests in flight; the handlers lower it but never below 0, e.g. an answer arriving at
         * 0 leaves 0.
         */
        public int runningRequests;
        /**
         * Time in ms of the latest successful load; an error leaves it as it was.
         */
        public long latestRequestTimeStamp;
        /**
         * Null until a load succeeds; an error keeps the previous payload.
         */
        public PayAsYouDrive.PaydDataRequestResponsePayload data;

        public PayAsYouDriveData(final String thingId) {
            this.thingId = thingId;
        }

        public boolean isLoading() {
            return runningRequests > 0;
        }

        /**
         * Null while no payload is loaded.
         */
        public Double getCurrentMonthCost() {
            return data == null ? null : data.getCurrentMonth();
        }
    }

    @Override
    public void init(final CoreModuleDependencies dependencies) {
        core = dependencies.core;
        things = dependencies.things;
        registry = dependencies.registry;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        dataByThingId.clear();
    }

    @Override
    public void destroy() {
    }

    /**
     * Never returns null: an unknown id gets an empty entry, which stays in the map.
     */
    public PayAsYouDriveData getData(final String thingId) {
        PayAsYouDriveData data = dataByThingId.get(thingId);
        if (data == null) {
            data = new PayAsYouDriveData(thingId);
            dataByThingId.put(thingId, data);
        }
        return data;
    }

    /** The car's state; a car the core doesn't know is not sponsored. */
    public CarThingAspectPayAsYouDrive.PayAsYouDriveState getState(final String thingId) {
        final CarThing thing = things.getCarThing(thingId);
        return thing == null ? CarThingAspectPayAsYouDrive.PayAsYouDriveState.notSponsored : thing.payAsYouDriveAspect().getState();
    }

    public CarThingAspectPayAsYouDrive.PayAsYouDriveState getPayAsYouDriveState(final String thingId) {
        return getState(thingId);
    }

    public void notifyListeners() {
        registry.payAsYouDriveListeners.visitAll(IPayAsYouDriveListener::onPayAsYouDriveUpdated);
    }

    public void handlePaydDataLoaded(final String thingId, final PayAsYouDrive.PaydDataRequestResponsePayload payload) {
        final PayAsYouDriveData data = getData(thingId);
        // The payload is replaced even while other requests still run, so the answer that arrives
        // last wins.
        data.data = payload;
        data.latestRequestTimeStamp = System.currentTimeMillis();
        data.runningRequests = Math.max(0, data.runningRequests - 1);
        notifyListeners();
    }

    public void handlePaydDataLoadError(final String thingId) {
        final PayAsYouDriveData data = getData(thingId);
        // Listeners hear errors too, so a loading view can read isLoading again.
        data.runningRequests = Math.max(0, data.runningRequests - 1);
        notifyListeners();
    }
}
