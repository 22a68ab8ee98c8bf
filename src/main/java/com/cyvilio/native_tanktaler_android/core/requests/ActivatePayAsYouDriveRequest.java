/*
 * Sends an authenticated PATCH to the base URL plus /things/{carThingId}/features/payAsYouDrive.
 * The JSON body holds the data-transfer terms acceptance date, which is captured when the request
 * is constructed. expectsResponseBody returns false, so no JSON is parsed. The optional listener
 * hears about success through handleResponse(null) and about failure through handleError.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

public class ActivatePayAsYouDriveRequest extends ABaseRequest<Void> {

    public static final String PATH = "/things";

    /**
     * Appended after the thing ID, giving for ID "abc" the path segments /things, abc and
     * /features/payAsYouDrive in that order.
     */
    public static final String PATH_SUFFIX = "/features/payAsYouDrive";

    public static class Params {

        @JsonProperty
        public String dataTransferTermsOfUseAcceptedDate;
    }

    public final String carThingId;

    public final Params params = new Params();

    public IActivatePayAsYouDriveRequestListener listener;

    public ActivatePayAsYouDriveRequest(final String pCarThingId, final IActivatePayAsYouDriveRequestListener pListener) {
        carThingId = pCarThingId;
        //noinspection ConstantConditions
        params.dataTransferTermsOfUseAcceptedDate = CalendarUtils.formatServerDate(System.currentTimeMillis());
        listener = pListener;
    }

    @Override
    public String createPostBody(final ObjectMapper pObjectMapper) {
        try {
            return pObjectMapper.writeValueAsString(params);
        }
        catch (final Exception e) {
            // ABaseRequest.getBody catches this, logs a warning and returns null instead of a
            // body.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());

        builder.appendPath(PATH);
        builder.appendPath(carThingId);
        builder.appendPath(PATH_SUFFIX);

        return builder.build();
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleError(final VolleyError pVolleyError) {
        // The listener may be null, so a result arriving with no listener is dropped.
        if (listener != null) {
            listener.handleActivatePayAsYouDriveRequestError();
        }
    }

    @Override
    public void handleResponse(final Void pResponse) {
        if (listener != null) {
            listener.handleActivatePayAsYouDriveRequestSuccess();
        }
    }

    @Override
    public boolean expectsResponseBody() {
        // Void already gives false in the base class; returning false here directly keeps the
        // parse task skipped whatever the response class.
        return false;
    }

    @Override
    public int getRequestMethod() {
        return Method.PATCH;
    }

    public interface IActivatePayAsYouDriveRequestListener {

        void handleActivatePayAsYouDriveRequestError();

        void handleActivatePayAsYouDriveRequestSuccess();
    }
}
