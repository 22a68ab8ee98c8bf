/*
 * Pairs a dongle with an account by POSTing the dongle id, its key, an optional thing id and the
 * account id as JSON to the backend's auth pair endpoint, with the auth token attached. The base
 * request class calls createPostBody, getRequestUrl and the other overrides, then routes the
 * outcome to handleResponse or deliverError. Both outcomes reach the caller through a weakly held
 * listener, so a listener that has been garbage-collected gets no callback. Server error bodies
 * are parsed into PairingError, whose numeric code is mapped to the ErrorType enum.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.ErrorResponse;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class PairRequest extends ABaseRequest<PairRequest.PairSchema> {

    public interface IPairSuccessListener {
        void handlePairSuccess(PairSchema pairSchema);
        void handlePairError(PairingError pairingError);

        enum ErrorType {
            UNKNOWN(-1),
            DONGLE_ALREADY_PAIRED(108),
            NO_SUCH_DONGLE(109),
            MISSING_THING_ID(111),
            PAIRED_TO_DIFFERENT_ACCOUNT(196);

            public final int serverErrorCode;

            ErrorType(int serverErrorCode) {
                this.serverErrorCode = serverErrorCode;
            }

            /**
             * Finds the constant by a linear search over values(). A code with no match, such as
             * 500, yields UNKNOWN, while 109 yields NO_SUCH_DONGLE.
             */
            public static ErrorType parse(int serverErrorCode) {
                for (ErrorType errorType : ErrorType.values()) {
                    if (errorType.serverErrorCode == serverErrorCode) {
                        return errorType;
                    }
                }
                return UNKNOWN;
            }
        }
    }

    public final Parameters parameters = new Parameters();
    /**
     * Held weakly so a pending request does not keep the listener alive. Each callback reads it
     * once and skips delivery when it is gone.
     */
    public final WeakReference<IPairSuccessListener> listenerRef;

    public PairRequest(String accountId, String dongleId, String dongleKey,
        String thingId, IPairSuccessListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.parameters.dongleId = dongleId;
        this.parameters.pass = dongleKey;
        // When no thing id is given, the field stays null.
        if (thingId != null) {
            parameters.thingId = thingId;
        }
        parameters.accountId = accountId;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws Exception {
        return objectMapper.writeValueAsString(parameters);
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath("/auth");
        urlBuilder.appendPath("/pair");
        return urlBuilder.build();
    }

    @Override
    public Class<PairSchema> getResponseClass() {
        return PairSchema.class;
    }

    @Override
    public void handleError(final VolleyError error) {
        if (listenerRef != null) {
            final IPairSuccessListener listener = listenerRef.get();
            if (listener != null) {
                // A missing or unparseable error body is replaced by an empty PairingError, so the
                // listener always receives a non-null object.
                PairingError pairingError = getErrorResponse(error, PairingError.class);
                if (pairingError == null) {
                    pairingError = new PairingError();
                }
                listener.handlePairError(pairingError);
            }
        }
    }

    @Override
    public void handleResponse(PairSchema response) {
        if (listenerRef != null) {
            final IPairSuccessListener listener = listenerRef.get();
            if (listener != null) {
                listener.handlePairSuccess(response);
            }
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    /**
     * Logs the failure and any raw response body, decoded with the platform default charset. A
     * null error is replaced by a placeholder so handleError never sees null, and requestFinished
     * runs only after the listener has been notified.
     */
    @Override
    public void deliverError(VolleyError volleyError) {
        RydLog.logWarning(this, "Request FAILED: " + volleyError);

        if (volleyError != null && volleyError.networkResponse != null) {
            if (volleyError.networkResponse.data != null) {
                RydLog.logWarning(this, "Error data: " + new String(volleyError.networkResponse.data));
            }
        }

        if (volleyError == null) {
            volleyError = new VolleyError("* Missing VolleyError *");
        }

        handleError(volleyError);
        requestFinished();
    }


    /**
     * Returns null once the listener has been collected.
     */
    public IPairSuccessListener getListener() {
        return listenerRef.get();
    }

    public static class PairSchema {
        @JsonProperty
        public String accountId;

        @JsonProperty
        public String deviceId;

        @JsonProperty
        public String thingId;

        public String getAccountId() {
            return accountId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getThingId() {
            return thingId;
        }
    }


    public static class Parameters {
        @JsonProperty
        public String dongleId;

        @JsonProperty
        public String pass;

        @JsonProperty
        public String thingId;

        @JsonProperty
        public String accountId;

        /**
         * Private, so only PairRequest builds the body it serializes.
         */
        private Parameters() {}
    }

    public static class PairingError extends ErrorResponse {

        @JsonProperty
        public PairingErrorExtra extra;

        /**
         * Reads the code through super, so the error logged by the overriding getErrorCode is not
         * triggered.
         */
        public IPairSuccessListener.ErrorType getErrorType() {
            return IPairSuccessListener.ErrorType.parse(super.getErrorCode());
        }
        @Override
        public int getErrorCode() {
            // Logs an error on every direct call while still returning the code, which steers
            // callers to getErrorType.
            RydLog.logError("Not to be used directly. Access getErrorType instead.");
            return super.getErrorCode();
        }

        /**
         * Reads the email from the optional extra block and returns null when the server sent
         * none.
         */
        public String getOtherAccountUserName() {
            return extra == null ? null : extra.email;
        }
    }

    public static class PairingErrorExtra {
        @JsonProperty
        public String email;
    }
}
