/*
 * Downloads one car thing with a GET to /things/{id} that carries the auth token, and installs it
 * in the shared things module of Core.instance. On success the car is time-stamped and stored in
 * the module's things map under its own id. It is then passed to onThingUpdated, and the module's
 * listeners are notified before the optional per-request listener. When the request ends, it
 * removes itself from pendingRequests and notifies the module again if that collection has just
 * become empty.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingDevice;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class LoadCarThingRequest extends ABaseRequest<CarThing> {

	public interface ILoadCarThingListener {

		public void handleLoadCarThingError();

		public void handleLoadCarThingSuccess(String thingId, CarThing carThing);
	}

	public final static String PATH = "/things";

	public final String carThingId;

	public final ILoadCarThingListener optionalListener;

	public LoadCarThingRequest(final String thingId, final ILoadCarThingListener loadCarListener) {
		super();
		this.carThingId = thingId;
		this.optionalListener = loadCarListener;
	}

	@Override
	public Class<CarThing> getResponseClass() {
		return CarThing.class;
	}

	@Override
	public String createPostBody(final ObjectMapper om) {
		return null;
	}

	public String getCarThingId() {
		return this.carThingId;
	}

	@Override
	public Object getTag() {
		// The listener's toString is part of the tag, so requests for the same car with different
		// listeners get different tags. Without a listener, id "7" gives "CAR_UPDATE7_null".
		return "CAR_UPDATE" + this.carThingId + "_" + this.optionalListener;
	}

	@Override
	public void handleError(final VolleyError error) {
		if (this.optionalListener != null) {
			this.optionalListener.handleLoadCarThingError();
		}
	}

	@Override
	public void requestFinished() {
		final CoreModuleThings thingsModule = Core.instance.things;
		final int before = thingsModule.pendingRequests.size();
		thingsModule.pendingRequests.remove(this);
		// Notifies only on the change to empty. If the collection was already empty, nothing is
		// sent. If this request was never in it but others were, isEmpty stays false and nothing
		// is sent either.
		if (before > 0) {
			// Requests were pending
			if (thingsModule.pendingRequests.isEmpty()) {
				// Now no requests are pending anymore, notify all
				thingsModule.notifyListeners();
			}
		}
	}

	@Override
	public void handleResponse(final CarThing response) {
		// Install freshly downloaded car
		final CoreModuleThings thingsModule = Core.instance.things;
		final ThingDevice device = response.getDevice();
		RydLog.logMultiple(thingsModule, "Fresh car loaded from server (", response.getNickName(), ")", response.getId(),
				" > dongle: ", device == null ? "NONE" : device.getId());
		// The time stamp is set before the car is stored, so the module and its listeners only
		// ever see the stamped object.
		response.coreInternalAspect().setLastUpdateTimeStamp(System.currentTimeMillis());
		thingsModule.things.put(response.getId(), response);
		thingsModule.onThingUpdated(response);
		thingsModule.notifyListeners();
		if (this.optionalListener != null) {
			this.optionalListener.handleLoadCarThingSuccess(this.carThingId, response);
		}
	}

	@Override
	public boolean addAuthTokenToHeaders() {
		return true;
	}

	@Override
	public int getRequestMethod() {
		// GET
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRequestUrl() {
		final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
		builder.appendPath(PATH);
		builder.appendPath(this.carThingId);
		return builder.build();
	}
}
