/*
 * Fetches the campaign list with a GET to /campaigns that carries the auth token, and hands the
 * parsed CampaignItem array to a listener. The listener is a public, replaceable field that each
 * callback reads at the moment it fires. setListener therefore redirects any error, result or
 * finished callback that has not fired yet.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.CampaignItem;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadCampaignsRequest extends ABaseRequest<CampaignItem[]> {

	/**
	 * Must be non-null whenever a callback fires; none of them checks it.
	 */
	public ILoadCampaignsListener listener;

	public ILoadCampaignsListener getListener() {
		return this.listener;
	}

	public interface ILoadCampaignsListener {

		void handleCampaignsRequestFailed();

		void handleCampaignsRequestFinished(LoadCampaignsRequest request);

		void handleCampaignsLoaded(CampaignItem[] campaigns);
	}

	public LoadCampaignsRequest(final ILoadCampaignsListener l) {
		this.listener = l;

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
	public Class<CampaignItem[]> getResponseClass() {
		return CampaignItem[].class;
	}

	@Override
	public Object getTag() {
		// A fixed tag, so every instance of this request shares the same tag whatever its
		// listener.
		return "Campaigns";
	}

	@Override
	public void handleError(final VolleyError error) {
		this.listener.handleCampaignsRequestFailed();
	}

	@Override
	public void requestFinished() {
		this.listener.handleCampaignsRequestFinished(this);
	}

	public void setListener(final ILoadCampaignsListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleResponse(final CampaignItem[] response) {
		// The parsed array is passed on as is, with no substitution of an empty array for null, so
		// the listener must cope with null.
		this.listener.handleCampaignsLoaded(response);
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
		builder.appendPath("/campaigns");
		return builder.build();
	}

}
