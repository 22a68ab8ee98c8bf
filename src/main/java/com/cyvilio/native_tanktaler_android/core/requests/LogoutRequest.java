/*
 * Logs out by posting an empty JSON object to /auth/logout with the given token set directly in
 * X-Txn-Auth-Token, not through the usual auth-token header flag. It opts out of cancellation on
 * logout and ignores both the response and any error, so sending it is a fire-and-forget step.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

import java.util.Map;

@SuppressWarnings ("ClassWithoutLogger")
public class LogoutRequest extends ABaseRequest<Void> {

    public static final String PATH = "/auth/logout";

    public final String authToken;


    public LogoutRequest(String authToken) {

        super();

        // Stored at construction, and addHeaders reads it later when the headers are built.
        this.authToken = authToken;
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        // super.addHeaders runs first, so the put below replaces any value the base added under
        // the same key.
        super.addHeaders(headers);
        // The token is passed explicitly since it may already be cleared elsewhere
        headers.put("X-Txn-Auth-Token", this.authToken);
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath(PATH);

        return builder.build();
    }

    @Override
    public Class<Void> getResponseClass() {

        return Void.class;
    }

    @Override
    public boolean addAuthTokenToHeaders() {

        // Returns false so the header comes only from addHeaders, using the token given to the
        // constructor.
        return false;
    }

    @Override
    public boolean shouldBeCanceledOnLogout() {
        // This request is itself the logout, so it opts out of being cancelled when a logout
        // happens.
        return false;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        return "{}";
    }

    @Override
    public void handleResponse(Void response) {
    }

    @Override
    public void handleError(VolleyError error) {
    }
}
