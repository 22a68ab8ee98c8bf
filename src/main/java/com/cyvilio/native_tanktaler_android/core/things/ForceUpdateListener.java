/*
 * Joins three separate load callbacks, for one car thing, its features and its status, and passes
 * the loaded thing to the wrapped listener only after all three have succeeded, in any order. The
 * first failure from any of the three is forwarded as onLoadFailed instead. Either outcome clears
 * the wrapped listener, so it gets at most one callback and later results are dropped. Only the
 * car thing and its id are kept; feature and status data merely set their flags.
 */
package com.cyvilio.native_tanktaler_android.core.things;

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingFeaturesListener;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatusListener;

import java.util.List;

class ForceUpdateListener implements LoadCarThingListener, LoadThingFeaturesListener, LoadThingStatusListener {

	public LoadCarThingListener listener;
	
	public boolean carThingLoaded = false;
	public boolean featuresLoaded = false;
	public boolean statusLoaded = false;
	
	public CarThing carThing;
	public String thingId;
	
	public ForceUpdateListener(LoadCarThingListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onLoadFailed() {
		if (listener != null) listener.onLoadFailed();
		listener = null;
	}
	
	@Override
	public final void onFeaturesFailed(String thingId) {
		if (listener != null) listener.onLoadFailed();
		listener = null;

	}

	@Override
	public final void onFeaturesLoaded(String thingId, List<? extends CarThingFeature> featureData) {

		// The feature list itself is discarded; only the flag is recorded.
		featuresLoaded = true;
		notifyIfReady();
	}

	@Override
	public final void onStatusFailed(String thingId) {
		if (listener != null) listener.onLoadFailed();
		listener = null;
	}

	@Override
	public final void onCarThingLoaded(	final CarThing 	carThing, final String thingId) {

		this.thingId = thingId;
		this.carThing = carThing;
		carThingLoaded = true;
		notifyIfReady();
	}
	
	@Override
	public final void onStatusLoaded(final String thingId, final ThingStatus 	statusData) {

		statusLoaded = true;
		notifyIfReady();
	}

	// Forwards the loaded car thing once thing, features and status have all arrived.
	public final void notifyIfReady() {
		
		if (carThingLoaded && featuresLoaded && statusLoaded) {
			if (listener != null) listener.onCarThingLoaded(carThing, thingId);
				// This line sits inside the ready branch, so a repeated success callback cannot
				// notify twice.
				listener = null;
		}
		
	}

}
