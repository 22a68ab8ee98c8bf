/*
 * Loads pay-as-you-drive data for one thing with an authenticated GET and hands the result to a
 * listener. The URL is the base URL followed by PATH, the thing id and PATH_SUFFIX. The parsed
 * PayAsYouDrive is unwrapped to its payload before the listener sees it. Both outcomes report the
 * thing id, so one listener can serve requests for several things.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadPayAsYouDriveDataRequest extends ABaseRequest<PayAsYouDrive> {

    public static final String PATH        = "/statistics/things";
    public static final String PATH_SUFFIX = "/pay-as-you-drive";

    public final String                           thingId;
    public final ILoadPaydDataRequestRequestListener listener;

    public LoadPayAsYouDriveDataRequest(String thingId, ILoadPaydDataRequestRequestListener listener) {
        super();

        this.thingId = thingId;
        this.listener = listener;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath(PATH);
        // The id sits between the two constants, so for thing abc the segments are
        // /statistics/things, abc and /pay-as-you-drive, in that order.
        builder.appendPath(thingId);
        builder.appendPath(PATH_SUFFIX);

        return builder.build();
    }

    @Override
    public Class<PayAsYouDrive> getResponseClass() {
        return PayAsYouDrive.class;
    }

    @Override
    public Object getTag() {
        // The tag embeds the thing id, so requests for different things get different tags, while
        // two requests for the same thing share one.
        return "LOAD_PAY_AS_YOU_DRIVE_" + this.thingId;
    }

    @Override
    public void handleError(VolleyError error) {
        this.listener.handlePaydDataLoadError(this.thingId);
    }

    @Override
    public void handleResponse(PayAsYouDrive response) {
        // Only the payload goes to the listener, and the wrapper object is not kept.
        this.listener.handlePaydDataLoaded(this.thingId, response.getPayload());
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        return null;
    }

    public interface ILoadPaydDataRequestRequestListener {

        void handlePaydDataLoaded(String thingId, PayAsYouDrive.PaydDataRequestResponsePayload payload);

        void handlePaydDataLoadError(String thingId);
    }
}
