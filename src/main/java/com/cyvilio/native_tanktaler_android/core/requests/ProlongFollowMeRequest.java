/*
 * Extends the follow-me mode of one car by PUTting a fixed duration to the share endpoint for that
 * car's id, with the auth token attached. The body is always {"timeM":60}, built fresh on each
 * call to createPostBody. A successful response is parsed into FollowMeServerData and handed to
 * the listener together with the car id. A failure passes only the car id, and a null listener
 * silently drops both outcomes.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.FollowMeServerData;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/**
 * Sends a request to the backend to prolong FollowMeMode for given car
 */
public class ProlongFollowMeRequest extends ABaseRequest<FollowMeServerData> {
    /**
     * The duration in minutes sent on every prolong call; callers cannot pass another value.
     */
    public static final int DEFAULT_PROLONG_TIME_MINUTES = 60;

    public static final String PATH = "/share";

    public interface IProlongFollowMeRequestListener {
        void handleProlongFollowMeSuccess(String thingId, FollowMeServerData serverData);
        void handleProlongFollowMeError(String carThingId);
    }

    public final String carThingId;
    public final IProlongFollowMeRequestListener listener;

    public ProlongFollowMeRequest(String carThingId, IProlongFollowMeRequestListener listener) {
        this.carThingId = carThingId;
        this.listener = listener;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws Exception {
        final Parameters params = new Parameters();
        params.timeM = DEFAULT_PROLONG_TIME_MINUTES;
        return objectMapper.writeValueAsString(params);
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.PUT;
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
        return FollowMeServerData.class;
    }

    @Override
    public void handleError(VolleyError error) {
        if (listener != null) {
            listener.handleProlongFollowMeError(carThingId);
        }
    }

    @Override
    public void handleResponse(FollowMeServerData response) {
        if (listener != null) {
            listener.handleProlongFollowMeSuccess(carThingId, response);
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    /**
     * timeM is declared as a long, so the int constant is widened on assignment. The private
     * constructor keeps construction inside this request.
     */
    public static class Parameters {
        @JsonProperty
        public long timeM;

        private Parameters() {}
    }
}
