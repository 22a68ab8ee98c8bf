/*
 * Builds an authenticated DELETE that removes one driver from one thing, with no body and no
 * response payload. The URL is the backend base plus /things/{thingId}/drivers/{driverId}. The
 * outcome goes to an optional listener: success from handleResponse, and the Volley error from
 * handleError.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class RemoveDriverRequest extends ABaseRequest<Void> {
    /**
     * Callbacks for the outcome; both are skipped when the request was built with a null listener.
     */
    public interface IRemoveDriverRequestListener {
        void handleDriverRemoveSuccess();
        void handleDriverRemoveError(VolleyError ex);
    }


    public static final String PATH = "/things";
    public static final String PATH_SUFFIX = "/drivers";

    public final IRemoveDriverRequestListener listener;

    public final String thingId;
    public final String driverId;

    public RemoveDriverRequest(String thingId, String driverId, IRemoveDriverRequestListener listener) {
        this.thingId = thingId;
        this.driverId = driverId;
        this.listener = listener;
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleResponse(Void response) {
        if (listener == null) return;
        listener.handleDriverRemoveSuccess();
    }

    @Override
    public void handleError(VolleyError error) {
        if (listener == null) return;
        listener.handleDriverRemoveError(error);
    }

    @Override
    public String getRequestUrl() {
        // Segments are appended in this order, so thingId "t1" and driverId "d7" give base +
        // /things/t1/drivers/d7.
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath(PATH);
        b.appendPath(thingId);
        b.appendPath(PATH_SUFFIX);
        b.appendPath(driverId);
        return b.build();
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        return null;
    }
}
