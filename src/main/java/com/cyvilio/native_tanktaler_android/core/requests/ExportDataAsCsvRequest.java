/*
 * Asks the backend to start a data dump by sending a GET with the user's auth token and no body to
 * the events/request-data-dump path under the base URL. The reply is typed as Void, so success and
 * failure reach the listener only as bare callbacks with no data.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

import java.lang.ref.WeakReference;

public class ExportDataAsCsvRequest extends ABaseRequest<Void> {

	/**
	 * Held weakly so this pending request does not keep the listener alive; once the listener has
	 * been collected, both callbacks are silently skipped.
	 */
	public final WeakReference<IExportDataAsCSVListener> listenerRef;

	public ExportDataAsCsvRequest(final IExportDataAsCSVListener l) {
		this.listenerRef = new WeakReference<>(l);
	}

	@Override
	public Class<Void> getResponseClass() {
		return Void.class;
	}

	@Override
	public String createPostBody(final ObjectMapper objectMapper) {
		return null;
	}

	@Override
	public void handleError(final VolleyError error) {
		final IExportDataAsCSVListener l = this.listenerRef.get();
		if (l != null) {
			l.handleExportDataAsCsvError();
		}
	}

	@Override
	public void handleResponse(final Void response) {
		final IExportDataAsCSVListener l = this.listenerRef.get();
		if (l != null) {
			l.handleExportDataAsCsvSuccess();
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
		builder.appendPath("events");
		builder.appendPath("request-data-dump");
		return builder.build();
	}

	public static interface IExportDataAsCSVListener {

		void handleExportDataAsCsvError();

		void handleExportDataAsCsvSuccess();
	}
}
