/*
 * Fetches the current follow-me state of one car with an authenticated GET on the share path plus
 * the car's id, sending no body. The parsed FollowMeServerData goes to the listener together with
 * the car id, while a failure reports only the id. A null listener ignores both outcomes. getTag
 * builds a tag that combines the car id and the listener.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.FollowMeServerData;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/**
 * Sends a request to the backend to fetch the follow me info for given thing.
 */
public class RefreshFollowMeRequest extends ABaseRequest<FollowMeServerData> {


    public static final String PATH = "/share";

    public interface IRefreshFollowMeListener {
        /**
         * This will be called when request comes back with success.
         */
        void handleRefreshFollowMeSuccess(String carId, FollowMeServerData serverData);

        /**
         * This will be called when request fails
         */
        void handleRefreshFollowMeError(String carId);
    }

    public final String carThingId;
    public final IRefreshFollowMeListener listener;

    public RefreshFollowMeRequest(String carThingId, IRefreshFollowMeListener listener) {
        this.carThingId = carThingId;
        this.listener = listener;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getRequestUrl() {
        final UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath(PATH);
        urlBuilder.appendPath(carThingId);
        return urlBuilder.build();
    }

    @Override
    public Class<FollowMeServerData> getResponseClass() {
        // Success data is parsed into FollowMeServerData, the same type ProlongFollowMeRequest
        // receives.
        return FollowMeServerData.class;
    }

    @Override
    public void handleError(VolleyError error) {
        if (listener != null) {
            listener.handleRefreshFollowMeError(carThingId);
        }
    }

    @Override
    public void handleResponse(FollowMeServerData response) {
        if (listener != null) {
            listener.handleRefreshFollowMeSuccess(carThingId, response);
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        // Returns null because the GET carries no body.
        return null;
    }

    @Override
    public Object getTag() {
        // Joins the class name, the car id and the listener's toString with underscores, for
        // example "RefreshFollowMeRequest_abc_" followed by the listener text, or "null" when
        // there is no listener. Two requests get equal tags only for the same car and listeners
        // with the same text.
        return RefreshFollowMeRequest.class.getSimpleName() + "_" + carThingId + "_" + listener;
    }
}
