/*
 * Asks the backend for a short-term token with an authenticated POST and reports either the token
 * or a failure to the listener. The body is an empty JSON object, and the reply is parsed into
 * ShortTimeTokenResponse. A token that StringUtils.isEmpty flags is reported through the same
 * failure callback as a network error, so handleShortTimeTokenLoaded only gets a token that passed
 * that check.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class LoadShortTimeTokenRequest extends ABaseRequest<LoadShortTimeTokenRequest.ShortTimeTokenResponse> {

    public static final String PATH = "/auth/shortterm-token";
    public final ILoadShortTimeTokenRequestListener listener;

    public LoadShortTimeTokenRequest(ILoadShortTimeTokenRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath(PATH);
        return builder.build();
    }

    @Override
    public Class<ShortTimeTokenResponse> getResponseClass() {
        return ShortTimeTokenResponse.class;
    }

    @Override
    public void handleError(VolleyError error) {
        this.listener.handleShortTimeTokenLoadingFailed();
    }

    @Override
    public void handleResponse(ShortTimeTokenResponse response) {
        // A reply that parses without error can still lack a token, and this routes it to the
        // failure callback instead of passing an empty value on.
        if (StringUtils.isEmpty(response.token)) {
            RydLog.logWarning(this, "Got an empty response!");
            this.listener.handleShortTimeTokenLoadingFailed();
            return;
        }
        this.listener.handleShortTimeTokenLoaded(response.token);
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        // No fields are sent, only the auth header requested through addAuthTokenToHeaders, so the
        // POST body is the empty object.
        return "{}";
    }

    public interface ILoadShortTimeTokenRequestListener {

        void handleShortTimeTokenLoaded(String shortTimeToken);

        void handleShortTimeTokenLoadingFailed();
    }

    public static class ShortTimeTokenResponse {

        @JsonProperty
        public String token;
    }
}
