/*
 * Fetches the current status of one thing with a GET to things/{thingId}/status that carries the
 * auth token. The reply is parsed into LoadCarThingStatusResponse, whose data field holds the
 * ThingStatus. The listener then gets either that status or a failure, each tagged with the
 * thingId so one listener can follow several things.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class LoadCarThingStatusRequest extends ABaseRequest<LoadCarThingStatusRequest.LoadCarThingStatusResponse> {

	public interface ILoadThingStatusListener {

		void handleThingStatusLoaded(String thingId, ThingStatus status);

		void handleThingStatusLoadingFailed(String thingId);

	}

	/**
	 * Wrapper matching a reply whose status sits under a top-level data key.
	 */
	public static class LoadCarThingStatusResponse {

		@JsonProperty
		public ThingStatus data;
	}

	public static final String PATH = "things";

	public static final String PATH_SUFFIX = "status";

	/**
	 * Required: every callback uses it without a null check.
	 */
	public final ILoadThingStatusListener listener;

	public final String thingId;

	public LoadCarThingStatusRequest(final String thingId, final ILoadThingStatusListener l) {
		this.thingId = thingId;
		this.listener = l;
	}

	@Override
	public Class<LoadCarThingStatusResponse> getResponseClass() {
		return LoadCarThingStatusResponse.class;
	}

	@Override
	public String createPostBody(final ObjectMapper om) {
		return null;
	}

	@Override
	public Object getTag() {
		// For example, thingId "42" gives "THING_STATUS_42".
		return "THING_STATUS_" + this.thingId;
	}

	@Override
	public void handleError(final VolleyError error) {
		this.listener.handleThingStatusLoadingFailed(this.thingId);
	}

	@Override
	public void handleResponse(final LoadCarThingStatusResponse response) {
		final ThingStatus status = response.data;
		// A reply without data counts as a failure. It is logged and reported through the same
		// callback as a network error, so the listener never receives a null status.
		if (status == null) {
			RydLog.logError("Received empty status reponse for thing " + this.thingId + ". Marking request as failed.");
			this.listener.handleThingStatusLoadingFailed(this.thingId);
		}
		else {
			this.listener.handleThingStatusLoaded(this.thingId, status);
		}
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
		builder.appendPath(PATH);
		builder.appendPath(this.thingId);
		builder.appendPath(PATH_SUFFIX);
		return builder.build();
	}

}
