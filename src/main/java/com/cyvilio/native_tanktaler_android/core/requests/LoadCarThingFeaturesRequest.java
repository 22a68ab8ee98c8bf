/*
 * Fetches the feature list of one thing with a GET that carries the auth token, built by appending
 * v3, things, the thingId and features to the base URL in that order. Both the result and the
 * failure callbacks carry the thingId, so one listener can track requests for several things at
 * once. The tag is also derived from the id, giving each thing its own tag.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadCarThingFeaturesRequest extends ABaseRequest<CarThingFeature[]> {

	public static final String PATH_VERSION = "v3";

	public static final String PATH = "things";

	public static final String PATH_SUFFIX = "features";

	public interface ILoadThingFeaturesListener {

		void handleThingFeaturesLoaded(String thingId, CarThingFeature[] features);

		void handleThingFeaturesLoadingFailed(String thingId);
	}

	/**
	 * Required: both the error and the response callbacks call it without a null check.
	 */
	public final ILoadThingFeaturesListener listener;

	public final String thingId;

	public LoadCarThingFeaturesRequest(final String thingId, final ILoadThingFeaturesListener l) {
		this.thingId = thingId;
		this.listener = l;
	}

	@Override
	public Class<CarThingFeature[]> getResponseClass() {
		return CarThingFeature[].class;
	}

	@Override
	public String createPostBody(final ObjectMapper om) {
		return null;
	}

	@Override
	public Object getTag() {
		// For example, thingId "42" gives "THING_FEATS_42", and two requests for the same thing
		// share that tag.
		return "THING_FEATS_" + this.thingId;
	}

	public String getThingId() {
		return this.thingId;
	}

	@Override
	public void handleError(final VolleyError error) {
		this.listener.handleThingFeaturesLoadingFailed(this.thingId);
	}

	@Override
	public void handleResponse(final CarThingFeature[] response) {
		this.listener.handleThingFeaturesLoaded(this.thingId, response);
	}

	@Override
	public boolean addAuthTokenToHeaders() {
		return true;
	}

	@Override
	public int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	public String getRequestUrl() {
		final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
		// Order matters: the version segment comes first, and the id sits between things and
		// features.
		builder.appendPath(PATH_VERSION);
		builder.appendPath(PATH);
		builder.appendPath(this.thingId);
		builder.appendPath(PATH_SUFFIX);
		return builder.build();
	}
}
