/*
 * Registers a new account by POSTing first name, email, country code and two fixed referral fields
 * to /auth/register without an auth token. deliverError sorts failures into RequestPasswordError
 * values by the HTTP status of the network response and hands them to the optional listener.
 * Success reaches the listener through handleResponse. The getters expose the listener and the
 * submitted name and email.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class RequestPasswordRequest extends ABaseRequest<Void> {
    /**
     * Only email_already_in_use carries a status code; the other constants keep errorCode at the
     * int default of 0.
     */
    public enum RequestPasswordError {
        unknown,
        network_error,
        server_error,
        email_already_in_use(422);

        /**
         * Used by the constants declared without an argument.
         */
        RequestPasswordError() {
            // nothing to do
        }

        RequestPasswordError(int errorCode) {
            this.errorCode = errorCode;
        }

        public int errorCode;
    }


    public interface IRequestPasswordListener {
        void handleRequestPasswordSuccess();
        void handleRequestPasswordError(RequestPasswordError error);
    }


    public static final String PATH = "/auth/register";


    public final IRequestPasswordListener listener;
    public final RequestPasswordParameters parameters;


    public RequestPasswordRequest(String firstName, String email, String countryCode, IRequestPasswordListener listener) {
        this.parameters = new RequestPasswordParameters();
        this.parameters.firstName = firstName;
        this.parameters.email = email;
        this.parameters.countryCode = countryCode;

        this.listener = listener;
    }

    @SuppressWarnings("CanBeFinal")
    public static class RequestPasswordParameters {
        @JsonProperty public String firstName;
        @JsonProperty public String email;
        /**
         * Fixed values, serialized on every request next to the caller's fields.
         */
        @JsonProperty public final String referrer = "app";
        @JsonProperty public final String referralPlatform = "android";
        @JsonProperty public String countryCode;

        private RequestPasswordParameters() {}
    }


    @Override
    public boolean mayLogPostBody() {
        return true;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws JsonProcessingException {
        return objectMapper.writeValueAsString(this.parameters);
    }

    @Override
    public void deliverError(VolleyError error) {
        RydLog.logWarning(this, "Request FAILED: " + error);

        if (listener == null) {
            return;
        }

        // analyze response
        if (error != null && error.networkResponse != null) {
            int status = error.networkResponse.statusCode;
            if (status >= 500) {
                RydLog.logMultiple(this, "Seems something went wrong on the server, status: ", String.valueOf(status));
                this.listener.handleRequestPasswordError(RequestPasswordError.server_error);
            } else if (status == RequestPasswordError.email_already_in_use.errorCode) {
                this.listener.handleRequestPasswordError(RequestPasswordError.email_already_in_use);
            } else {
                this.listener.handleRequestPasswordError(RequestPasswordError.unknown);
            }
            // The response bytes are decoded with the platform default charset and logged only
            // after the listener has been called.
            if (error.networkResponse.data != null) RydLog.logDebug(this, "Data: " + new String(error.networkResponse.data));
        } else {
            this.listener.handleRequestPasswordError(RequestPasswordError.network_error);
        }
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleResponse(Void response) {
        if (this.listener == null) return;
        this.listener.handleRequestPasswordSuccess();
    }

    @Override
    public void handleError(VolleyError error) {
        if (this.listener == null) return;
        // Reports every error passed here as unknown, without the status mapping that deliverError
        // does.
        this.listener.handleRequestPasswordError(RequestPasswordError.unknown);
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath(PATH);
        return b.build();
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        // The registration call goes out without an auth token header.
        return false;
    }


    public IRequestPasswordListener getListener() {
        return listener;
    }

    public String getFirstName() {
        return parameters.firstName;
    }

    public String getEmail() {
        return parameters.email;
    }
}
