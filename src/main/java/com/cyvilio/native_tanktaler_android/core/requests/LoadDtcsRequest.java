/*
 * Loads the Dtc entries in the open state for one car thing with a GET to /things/{id}/dtcs that
 * carries the auth token and the query filter[state]=open. The reply is parsed into
 * LoadDtcsRequestResponse, and its data array is forwarded to the listener. A missing body or a
 * missing data field both become an empty array, so on success the listener always sees a non-null
 * array.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadDtcsRequest extends ABaseRequest<LoadDtcsRequest.LoadDtcsRequestResponse> {

	public interface ILoadDtcsRequestListener {

		void handleLoadDtcsError();

		void handleLoadDtcsSuccess(Dtc[] dtcs);
	}

	/**
	 * Wrapper matching a reply whose list sits under a top-level data key.
	 */
	public static class LoadDtcsRequestResponse {

		@JsonProperty
		public Dtc[] data;
	}

	public final static String PATH = "/things";

	public final static String PATH_SUFFIX = "/dtcs";

	/**
	 * The brackets are part of the key, so the query parameter itself is named filter[state].
	 */
	public static final String PARAMETER_KEY_FILTER = "filter[state]";

	public static final String PARAMETER_VALUE_FILTER_OPEN = "open";

	public final String carThingId;

	public final ILoadDtcsRequestListener listener;

	public LoadDtcsRequest(final String thingId, final ILoadDtcsRequestListener listener) {
		super();

		this.carThingId = thingId;
		this.listener = listener;
	}

	@Override
	public Class<LoadDtcsRequestResponse> getResponseClass() {
		return LoadDtcsRequestResponse.class;
	}

	@Override
	public String createPostBody(final ObjectMapper om) {
		return null;
	}

	@Override
	public Object getTag() {
		// For example, id "7" gives "LOAD_DTCS_7_listener"; the suffix is the fixed text
		// "_listener", not the listener object.
		return "LOAD_DTCS_" + this.carThingId + "_listener";
	}

	@Override
	public void handleError(final VolleyError error) {
		this.listener.handleLoadDtcsError();
	}

	@Override
	public void handleResponse(final LoadDtcsRequestResponse response) {
		if ((response == null) || (response.data == null)) {
			this.listener.handleLoadDtcsSuccess(new Dtc[] {});
		}
		else {
			this.listener.handleLoadDtcsSuccess(response.data);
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRequestUrl() {
		final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
		builder.appendPath(PATH);
		builder.appendPath(this.carThingId);
		builder.appendPath(PATH_SUFFIX);

		builder.appendParam(PARAMETER_KEY_FILTER, PARAMETER_VALUE_FILTER_OPEN);
		return builder.build();
	}
}
