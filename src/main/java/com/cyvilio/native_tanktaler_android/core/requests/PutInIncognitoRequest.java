/*
 * Puts one car into incognito for a caller-chosen number of seconds by POSTing to the car's
 * incognito endpoint under /things, with the auth token attached. The duration travels twice: as
 * the durationS query parameter in getRequestUrl and as a durationS string field in the JSON body.
 * The response carries no data, so the listener receives only argument-less success or error
 * callbacks, and a null listener drops both.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/**
 * Sends a request to the backend to put the given car into incognito
 */
public class PutInIncognitoRequest extends ABaseRequest<Void> {

    //################### HELPER CLASSES & INTERFACES ##################
    public interface IPutInIncognitoModeListener {
        void handlePutInIncognitoSuccess();
        void handlePutInIncognitoError();
    }

    public static class Params {
        @JsonProperty
        public String durationS;

        /**
         * Converts the seconds to their decimal text, so 3600 is sent as {"durationS":"3600"}
         * rather than as a JSON number.
         */
        public Params(final int durationSecs) {
            this.durationS = Integer.toString(durationSecs);
        }
    }
    //################### HELPER CLASSES & INTERFACES ##################

    public final String carThingId;
    public final int incognitoSeconds;
    public final IPutInIncognitoModeListener listener;

    public PutInIncognitoRequest(final String carThingId, final int incognitoSeconds,
            final IPutInIncognitoModeListener listener) {
        this.carThingId = carThingId;
        this.incognitoSeconds = incognitoSeconds;
        this.listener = listener;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getRequestUrl() {
        final UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath("/things");
        urlBuilder.appendPath(carThingId);
        urlBuilder.appendPath("/incognito");
        // For car id abc and 3600 seconds, this appends the segments /things, abc and /incognito,
        // followed by the query parameter durationS=3600.
        urlBuilder.appendParam("durationS", "" + incognitoSeconds);
        return urlBuilder.build();
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleError(final VolleyError error) {
        if (listener != null) {
            // The VolleyError is dropped; only the fact of failure reaches the listener.
            listener.handlePutInIncognitoError();
        }
    }

    @Override
    public void handleResponse(final Void response) {
        if (listener != null) {
            listener.handlePutInIncognitoSuccess();
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws Exception {
        PutInIncognitoRequest.Params params = new Params(incognitoSeconds);
        return objectMapper.writeValueAsString(params);
    }
}
