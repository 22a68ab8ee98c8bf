/*
 * Ends follow-me mode for one car by sending an authenticated DELETE with no body to the share
 * path followed by the car's id. Both callbacks carry the car id, so one listener can tell the
 * cars apart. With a null listener, the outcome is ignored.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/**
 * Sends a request to the backend to quit FollowMeMode for given car
 */
public class QuitFollowMeModeRequest extends ABaseRequest<Void> {

    public interface  IQuitFollowMeModeRequestListener {
        void handleQuitFollowMeModeSuccess(String thingId);

        void handleQuitFollowMeModeError(String carThingId);
    }

    public static final String PATH = "share";
    public final String carThingId;
    public final IQuitFollowMeModeRequestListener listener;

    public QuitFollowMeModeRequest(String carThingId, IQuitFollowMeModeRequestListener listener) {
        this.carThingId = carThingId;
        this.listener = listener;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        // Returns null because this DELETE sends no JSON payload.
        return null;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    public String getRequestUrl() {
        final UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath(PATH);
        urlBuilder.appendPath(carThingId);
        return urlBuilder.build();
    }

    /**
     * Void because success is reported without any data from the response.
     */
    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleError(VolleyError error) {
        if (listener != null) {
            // Only the car id is reported; the VolleyError itself is not passed on.
            listener.handleQuitFollowMeModeError(carThingId);
        }
    }

    @Override
    public void handleResponse(Void response) {
        if (listener != null) {
            listener.handleQuitFollowMeModeSuccess(carThingId);
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }
}
