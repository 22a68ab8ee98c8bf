/*
 * Reports which popup button the user pressed as a USER_INPUT event POSTed to /events with the
 * auth token. The body ties the choice to a linked event id and carries a request id made from the
 * current time plus a static counter. An optional listener gets success, or an error code read
 * from the parsed error response, which is -1 when none could be read.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.ErrorResponse;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class SendPushPopupActionEventRequest extends ABaseRequest<Void> {
    /**
     * Sent by name, so the body's selectedPopupButton is "LEFT" or "RIGHT".
     */
    public enum ButtonChoice {
        LEFT,
        RIGHT
    }

    public interface IPopupActionEventListener {
        void handleSendPopupActionRequestSuccess();
        void handleSendPopupActionRequestError(int errorCode);
    }


    @SuppressWarnings("CanBeFinal")
    public static class Data {
        @JsonProperty public String selectedPopupButton;
        @JsonProperty public String selectedPopupButtonText;

        /**
         * The button text comes first and the button name second, matching the call in the
         * constructor.
         */
        private Data(String selectedPopupButtonText, String selectedPopupButton) {
            this.selectedPopupButton = selectedPopupButton;
            this.selectedPopupButtonText = selectedPopupButtonText;
        }
    }

    @SuppressWarnings("CanBeFinal")
    public static class Parameters {
        @JsonProperty public final String eventType = "USER_INPUT";
        @JsonProperty public long requestId;
        @JsonProperty public Data data;
        @JsonProperty public String linkedEvent;

        private Parameters() {}
    }


    public Parameters params;

    public final IPopupActionEventListener listener;

    /**
     * Shared by all instances and incremented once per request; nothing resets it.
     */
    public static int nextRequestId = 0;

    public SendPushPopupActionEventRequest(String linkedEvent, ButtonChoice choice, String popupButtonText) {
        // Form without a listener; outcomes are then only logged.
        this(linkedEvent, choice, popupButtonText, null);
    }

    public SendPushPopupActionEventRequest(String linkedEvent, ButtonChoice choice, String popupButtonText, IPopupActionEventListener listener){
        this.params = new Parameters();
        this.listener = listener;

        this.params.linkedEvent = linkedEvent;
        // The counter separates requests made in the same millisecond: at time 1000 with counters
        // 0 and 1, the ids are 1000 and 1001. While the system clock does not go back, ids keep
        // rising within one process, because the counter always grows.
        this.params.requestId = System.currentTimeMillis() + (nextRequestId++);
        this.params.data = new Data(popupButtonText, choice.toString());
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleResponse(Void response) {
        RydLog.logInfo(this, "Success sending popup dialog button choice event, choice: " + this.params.data.selectedPopupButtonText + "(" + this.params.data.selectedPopupButton + "), linkedEvent: " + this.params.linkedEvent);
        if (listener != null) {
            listener.handleSendPopupActionRequestSuccess();
        }
    }

    @Override
    public void handleError(VolleyError error) {
        // A null parsed response leaves errorCode at -1, which is what the listener then receives.
        ErrorResponse errorResponse = getErrorResponse(error);
        int errorCode = -1;
        if (errorResponse != null) {
            errorCode = errorResponse.getErrorCode();
        }
        RydLog.logError(this, "Error sending popup dialog button choice event: " + errorCode);
        if (listener != null) {
            listener.handleSendPopupActionRequestError(errorCode);
        }
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws JsonProcessingException {
        return objectMapper.writeValueAsString(params);
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath("/events");
        return b.build();
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }
}
