/*
 * Sends a HEAD request with the auth token to whatever URL the caller supplies, with no body and
 * no parsed response, and reports the result to an optional listener. The listener receives the
 * request itself, so one listener can serve several requests and tell them apart by their url
 * field.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GenericHEADRequest extends ABaseRequest<Void> {

	public final String url;
	public final IGenericHEADRequestListener optionalListener;

	public GenericHEADRequest(final String url, final IGenericHEADRequestListener l) {
		this.url = url;
		this.optionalListener = l;
	}

	@Override
	public Class<Void> getResponseClass() {
		return Void.class;
	}

	@Override
	public String createPostBody(final ObjectMapper om) {
		return null;
	}

	@Override
	public void handleError(final VolleyError error) {
		// The listener may be null; errors and successes are then dropped without notice.
		if (this.optionalListener != null) {
			this.optionalListener.handleError(this, error);
		}
	}

	@Override
	public void handleResponse(final Void response) {
		if (this.optionalListener != null) {
			this.optionalListener.handleSuccess(this);
		}
	}

	@Override
	public boolean addAuthTokenToHeaders() {
		return true;
	}

	@Override
	public int getRequestMethod() {
		return Request.Method.HEAD;
	}

	@Override
	public String getRequestUrl() {
		return this.url;
	}

	public interface IGenericHEADRequestListener {

		void handleError(GenericHEADRequest request, VolleyError error);

		void handleSuccess(GenericHEADRequest request);
	}
}
