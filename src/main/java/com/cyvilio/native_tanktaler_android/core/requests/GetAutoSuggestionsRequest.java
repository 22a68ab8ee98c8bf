/*
 * Loads auto-completion suggestions by sending a GET with the auth token to /autocompletions with
 * types=businessPartner,reason, and parses the reply as an AutoSuggestion array. Results, errors
 * and the end of the request each reach the listener through a separate callback. requestFinished
 * passes the request itself, so the listener can tell which one ended.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.AutoSuggestion;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class GetAutoSuggestionsRequest extends ABaseRequest<AutoSuggestion[]> {

	public interface ILoadAutoSuggestionsListener {

		abstract void handleLoadAutoSuggestionsError();

		abstract void handleLoadAutoSuggestionsRequestComplete(GetAutoSuggestionsRequest request);

		abstract void handleLoadAutoSuggestionsSuccess(AutoSuggestion[] response);
	}

	/**
	 * Required: every callback dereferences it without a null check.
	 */
	public final ILoadAutoSuggestionsListener listener;

	public static final String PATH = "/autocompletions";

	public static final String PARAMETER_TYPES = "types";

	public GetAutoSuggestionsRequest(final ILoadAutoSuggestionsListener loadAutoSuggestionsListener) {
		this.listener = loadAutoSuggestionsListener;

	}

	@Override
	public boolean addAuthTokenToHeaders() {
		return true;
	}

	@Override
	public String createPostBody(final ObjectMapper objectMapper) {
		return null;
	}

	@Override
	public Class<AutoSuggestion[]> getResponseClass() {
		return AutoSuggestion[].class;
	}

	@Override
	public void handleError(final VolleyError error) {
		this.listener.handleLoadAutoSuggestionsError();
	}

	@Override
	public void requestFinished() {
		this.listener.handleLoadAutoSuggestionsRequestComplete(this);
	}

	@Override
	public void handleResponse(final AutoSuggestion[] response) {
		// A missing body becomes an empty array, so the success callback never receives null.
		if (response != null) {
			this.listener.handleLoadAutoSuggestionsSuccess(response);
		}
		else {
			this.listener.handleLoadAutoSuggestionsSuccess(new AutoSuggestion[] {});
		}
	}

	@Override
	public int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	public String getRequestUrl() {
		final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
		builder.appendPath(PATH);
		// Both suggestion types are sent as one comma-separated value under the single types key.
		builder.appendParam(PARAMETER_TYPES, "businessPartner,reason");
		return builder.build();
	}

}
