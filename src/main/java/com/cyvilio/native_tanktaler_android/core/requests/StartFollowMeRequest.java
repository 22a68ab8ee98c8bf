/*
 * Starts a time-based share for a car by sending an authenticated POST to the share path, followed
 * by the car id and the time segment. createPostBody returns null, so the URL alone carries the
 * request. Both success and error hand the car id back to the listener, so replies can be matched
 * to cars. Both callbacks are skipped when the listener is null.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.FollowMeServerData;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class StartFollowMeRequest extends ABaseRequest<FollowMeServerData> {

    public final static String PATH = "/share";
    /**
     * Final path segment; for car id "7" the segments after the base URL are share, 7, time, in
     * that order.
     */
    public final static String TYPE_TIME = "time";

    public interface IStartFollowMeRequestListener {
        void handleStartFollowMeSuccess(String carThingId, FollowMeServerData followMeResponse);

        void handleStartFollowMeError(String carThingId);
    }

    public final String carThingId;
    public final IStartFollowMeRequestListener listener;

    public StartFollowMeRequest(String carThingId, IStartFollowMeRequestListener listener) {
        super();
        this.carThingId = carThingId;
        this.listener = listener;
    }

    @Override
    public String createPostBody(ObjectMapper om) {
        return null;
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
    public String getRequestUrl() {
        UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath(PATH);
        urlBuilder.appendPath(carThingId);
        urlBuilder.appendPath(TYPE_TIME);
        return urlBuilder.build();
    }

    @Override
    public Class<FollowMeServerData> getResponseClass() {
        return FollowMeServerData.class;
    }

    @Override
    public void handleResponse(FollowMeServerData response) {
        // A null listener is allowed; the parsed FollowMeServerData is then dropped.
        if (listener != null) {
            listener.handleStartFollowMeSuccess(carThingId, response);
        }
    }

    @Override
    public void handleError(VolleyError e) {
        // The VolleyError is not forwarded; the listener only learns which car failed.
        if (listener != null) {
            listener.handleStartFollowMeError(carThingId);
        }
    }
}
