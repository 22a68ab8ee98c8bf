/*
 * Builds an authenticated DELETE that removes a named location from a user, optionally scoped to
 * one event. The URL is /users/{userId}/locations/{nameToRemove}, with an eventId query parameter
 * when an event id was given. The same id can also go into the JSON body, and it decides which
 * success callback the listener gets. The URL, the body and the success handler all read the
 * single Params instance that the constructor fills.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class RemoveLocationNameRequest extends ABaseRequest<Void> {
    /**
     * Success is split in two: the event callback gets the event id back, and the plain callback
     * fires when no event id was set.
     */
    public interface IRemoveLocationNameRequestListener {
        void handleLocationNameRemoveSuccess();
        void handleLocationNameRemoveForEventSuccess(String eventId);
        void handleLocationNameRemoveError(VolleyError error);
    }

    @SuppressWarnings("CanBeFinal")
    public static class Params {
        @JsonProperty public String eventId;

        private Params() {}
    }


    public final IRemoveLocationNameRequestListener listener;

    public final String userId;
    public final String nameToRemove;
    /**
     * Created on construction, so params itself is never null; only its eventId may be.
     */
    public final Params params = new Params();


    public RemoveLocationNameRequest(String userId, String eventId, String nameToRemove, IRemoveLocationNameRequestListener listener) {
        this.userId = userId;
        this.nameToRemove = nameToRemove;
        this.listener = listener;
        this.params.eventId = eventId;
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws JsonProcessingException {
        // The default body is an empty JSON object. The serialized Params, e.g. {"eventId":"e1"},
        // is used only when StringUtils.isEmpty reports the id as not empty.
        String res = "{}";
        if (params != null && !StringUtils.isEmpty(params.eventId)) {
            res = objectMapper.writeValueAsString(params);
        }
        return res;
    }

    @Override
    public void handleResponse(Void response) {
        if (listener == null) return;
        // Tests only for null, while createPostBody also consults StringUtils.isEmpty. The
        // callback choice and the query parameter therefore depend on nullness alone.
        if (params.eventId != null) {
            listener.handleLocationNameRemoveForEventSuccess(params.eventId);
        } else {
            listener.handleLocationNameRemoveSuccess();
        }
    }

    @Override
    public void handleError(VolleyError error) {
        if (listener == null) return;
        listener.handleLocationNameRemoveError(error);
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath("/users");
        b.appendPath(userId);
        b.appendPath("/locations");
        b.appendPath(nameToRemove);
        String eventId = params.eventId;
        // A null event id leaves the URL without a query string, e.g. base +
        // /users/u1/locations/Home.
        if (eventId != null) {
            b.appendParam("eventId", eventId);
        }
        return b.build();
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.DELETE;
    }
}
