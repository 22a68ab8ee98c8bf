/*
 * Posts user feedback, with the app version and platform name, as JSON to /feedbacks with the auth
 * token. The listener is held only through a weak reference, so the request does not keep it
 * alive. If the listener was null or has been collected, the outcome is dropped; only success is
 * logged first.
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

import java.lang.ref.WeakReference;

public class SendFeedbackRequest extends ABaseRequest<Void> {
    public interface ISendFeedbackListener {
        void handleSendFeedbackSuccess();
        void handleSendFeedbackError();
    }

    public static class Parameters {
        @JsonProperty public String message;
        @JsonProperty public String appver;
        @JsonProperty public String platform;

        private Parameters() {}
    }

    public Parameters params;

    /**
     * Wraps a possibly null listener. get() returns null both when none was given and when it has
     * been collected, and the handlers check for that.
     */
    public WeakReference<ISendFeedbackListener> listenerRef;

    /**
     * @param message   Feedback-message.
     * @param appver    app version
     * @param platform  platform name
     * @param listener  optional nullable listener
     */
    public SendFeedbackRequest(String message, String appver, String platform, ISendFeedbackListener listener){
        this.params = new Parameters();
        this.params.message = message;
        this.params.appver = appver;
        this.params.platform = platform;

        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleResponse(Void response) {
        // Logged even when no listener remains to be told.
        RydLog.logDebug(this, "Feedback successfully sent");
        ISendFeedbackListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleSendFeedbackSuccess();
        }
    }

    @Override
    public void handleError(VolleyError error) {
        // The Volley error is not passed on; the listener only learns that sending failed.
        ISendFeedbackListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleSendFeedbackError();
        }
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws JsonProcessingException {
        // Serializes the three fields as given, e.g.
        // {"message":"Hi","appver":"1.0","platform":"android"}.
        return objectMapper.writeValueAsString(params);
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
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath("/feedbacks");
        return b.build();
    }
}
