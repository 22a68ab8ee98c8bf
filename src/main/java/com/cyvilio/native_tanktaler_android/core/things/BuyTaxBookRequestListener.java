/*
 * Finishes a tax book purchase: once the shop reports success it waits 10 seconds, reloads the car
 * thing, and makes sure its tax book shows as active. If the reload says otherwise, or fails while
 * the car is still known, the tax book is activated locally. Events are then refreshed and the
 * weakly held caller is told the purchase succeeded or failed. Each instance registers itself in a
 * static set when built, so it stays reachable while callbacks are pending, and removes itself on
 * the final success or failure.
 */
package com.cyvilio.native_tanktaler_android.core.things;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IBuyTaxBookRequestListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook;
import com.cyvilio.native_tanktaler_android.core.shop.BuyShopItemListener;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("RedundantSuppression")
public class BuyTaxBookRequestListener implements IBuyTaxBookRequestListener, BuyShopItemListener, Runnable, LoadCarThingListener {

    /**
     * Strong references that keep pending instances alive; an entry is removed only by
     * notifyFailureAndUnregister or finishAndNotifySuccess.
     */
    public static final Set<BuyTaxBookRequestListener> activeListeners = new HashSet<>();
    /**
     * The caller is held weakly: if it is gone, the flow still runs to the end and unregisters,
     * but nobody is called back.
     */
    public final WeakReference<IBuyTaxBookRequestListener> listenerRef;
    public final CoreModuleThings thingsModule;
    public final String thingId;

    public BuyTaxBookRequestListener(CoreModuleThings thingsModule, String thingId, IBuyTaxBookRequestListener listenerRef) {
        this.thingsModule = thingsModule;
        this.thingId = thingId;
        this.listenerRef = new WeakReference<>(listenerRef);

        // Let's keep myself until we can unregister properly
        BuyTaxBookRequestListener.activeListeners.add(this);
    }

    public final void notifyFailureAndUnregister() {
        final IBuyTaxBookRequestListener listener = this.listenerRef.get();

        if (listener != null) {
            listener.onBuyFailed();
        }

        // Removal comes after the callback, so the instance stays registered while the listener
        // runs.
        BuyTaxBookRequestListener.activeListeners.remove(this);
    }

    /**
     * The events (their tax book fields) are reloaded before the callback, so a listener reacting to success
     * already sees the old lists dropped.
     */
    public final void finishAndNotifySuccess() {
        Core.instance.events.refresh();

        final IBuyTaxBookRequestListener listener = this.listenerRef.get();

        if (listener != null) {
            listener.onBuySucceeded();
        }

        BuyTaxBookRequestListener.activeListeners.remove(this);
    }

    @Override
    public void onLoadFailed() {
        RydLog.logWarning(this, "Requesting thing update failed! Faking success anyway as success should be usual here.");

        // A failed reload is still treated as success when the car is found locally; only a
        // missing car makes the purchase fail.
        final CarThing carThing = this.thingsModule.getCarThing(this.thingId);

        if (carThing != null) {
            carThing.coreInternalAspect().locallyActivateTaxBook();
            this.finishAndNotifySuccess();
        } else {
            RydLog.logError("Car for which tax book was bought missing. Data integrity compromised! Failing...");
            this.notifyFailureAndUnregister();
        }
    }

    @SuppressWarnings("RedundantSuppression") // for id
    @Override
    public void onCarThingLoaded(final CarThing thing, @SuppressWarnings("unused") final String id) {
        // The server may not show the activation yet, so an inactive state is overwritten locally
        // rather than reported as failure.
        if (thing.taxBookAspect().getTaxBookState() != CarThingAspectTaxBook.TaxBookState.active) {
            RydLog.logInfo(this, "Thing refreshed but taxBook not active. Faking it locally :/");
            thing.coreInternalAspect().locallyActivateTaxBook();
        } else {
            RydLog.logInfo(this, "Thing refreshed, taxBook activation is there. Hurray :)");
        }

        this.finishAndNotifySuccess();
    }

    @Override
    public void onBuyFailed() {
        RydLog.logWarning(this, "Could not purchase taxbook :/");
        this.notifyFailureAndUnregister();
    }

    @Override
    public void onBought() {
        // Both shop callbacks lead to the same delayed refresh.
        onBuySucceeded();
    }

    @Override
    public void onBuySucceeded() {
        RydLog.logInfo(this, "TaxBook successfully purchased. Now: Waiting before refreshing data...");

        final TTHandler h = new TTHandler();
        // Schedules run() after 10,000 ms (10 s) on a new handler; each success callback schedules
        // its own refresh.
        h.postDelayed(this, 10_000);
    }

    @Override
    public void run() {
        RydLog.logInfo(this, "... waiting time finished. Now refreshing thing.");
        // This instance is passed as the load listener, so the result comes back through
        // onCarThingLoaded or onLoadFailed.
        this.thingsModule.refreshCarThing(this, this.thingId);
    }

}
