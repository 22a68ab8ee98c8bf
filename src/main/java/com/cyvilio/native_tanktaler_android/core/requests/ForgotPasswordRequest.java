/*
 * Requests a new password for an email address by POSTing a JSON body to /auth/resend-password
 * without the auth token. The constructor stores the email in the nested Parameters object, which
 * the ObjectMapper passed to createPostBody serialises. The outcome goes to a weakly held
 * listener, and success is also logged.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class ForgotPasswordRequest extends ABaseRequest<Void> {

	public static final String PATH = "/auth/resend-password";

	/**
	 * Jackson serialises this into an object with a single email property, so an email "x" gives
	 * {"email":"x"}. The private constructor limits creation to the enclosing class.
	 */
	public static class Parameters {

		@JsonProperty
		public String email;

		private Parameters() {}
	}

	public Parameters parameters = new Parameters();
	public WeakReference<IForgotPasswordListener> listenerRef;

	public ForgotPasswordRequest(final String email, final IForgotPasswordListener listener) {
		super();

		this.listenerRef = new WeakReference<>(listener);
		this.parameters.email = email;
	}

	@Override
	public String createPostBody(final ObjectMapper om) throws Exception {
		return om.writeValueAsString(this.parameters);
	}

	@Override
	public Class<Void> getResponseClass() {
		return Void.class;
	}

	@Override
	public void handleError(final VolleyError volleyError) {
		// listenerRef is public and not final, so it may have been set to null later. Both the
		// reference and its target are checked before the callback.
		if (this.listenerRef != null) {
			final IForgotPasswordListener l = this.listenerRef.get();
			if (l != null) {
				l.handlePasswordRequestError();
			}
		}
	}

	@Override
	public void handleResponse(final Void v) {
		RydLog.logInfo(this, "New password successfully requested.");
		if (this.listenerRef != null) {
			final IForgotPasswordListener l = this.listenerRef.get();
			if (l != null) {
				l.handlePasswordRequestSuccess();
			}
		}
	}

	@Override
	public boolean addAuthTokenToHeaders() {
		return false;
	}

	@Override
	public int getRequestMethod() {
		// POST carries the JSON body from createPostBody.
		return Request.Method.POST;
	}

	@Override
	public String getRequestUrl() {
		final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
		builder.appendPath(PATH);
		return builder.build();
	}

	public static interface IForgotPasswordListener {

		void handlePasswordRequestError();

		void handlePasswordRequestSuccess();
	}
}
