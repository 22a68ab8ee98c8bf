/*
 * Ends incognito for one car by sending an authenticated DELETE with no body to /things, the car
 * id and /incognito, the same path PutInIncognitoRequest posts to. Success and failure reach the
 * listener as argument-less callbacks, so a listener shared across several cars cannot tell which
 * one answered. A null listener ignores both outcomes.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/**
 * Sends a request to the backend to quit incognito for given car
 */
public class QuitIncognitoRequest extends ABaseRequest<Void> {

    //################### HELPER CLASSES & INTERFACES ##################
    public interface IQuitIncognitoModeListener {
        void handleQuitIncognitoSuccess();
        void handleQuitIncognitoError();
    }
    //################### HELPER CLASSES & INTERFACES ##################

    public final String carThingId;
    public final IQuitIncognitoModeListener listener;

    public QuitIncognitoRequest(final String carThingId, final IQuitIncognitoModeListener listener) {
        this.carThingId = carThingId;
        this.listener = listener;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    public String getRequestUrl() {
        final UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath("/things");
        urlBuilder.appendPath(carThingId);
        // Unlike PutInIncognitoRequest, no durationS parameter is appended.
        urlBuilder.appendPath("/incognito");
        return urlBuilder.build();
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleError(final VolleyError error) {
        if (listener != null) {
            // Only the fact of failure is reported; the VolleyError is dropped.
            listener.handleQuitIncognitoError();
        }

    }

    @Override
    public void handleResponse(final Void response) {
        if (listener != null) {
            listener.handleQuitIncognitoSuccess();
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        // Returns null because this DELETE sends no JSON payload.
        return null;
    }
}
