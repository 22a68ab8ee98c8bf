/*
 * Uploads a crash or log report as JSON to /crashes. A Builder fills a Parameters object field by
 * field and then creates the request. The request sends no auth token header, is not cancelled on
 * logout and marks its body as not loggable. Outcomes are only logged, and no listener is
 * notified.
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

public class SendLogRequest extends ABaseRequest<Void> {

    @SuppressWarnings("CanBeFinal")
    public static class Parameters {
        @JsonProperty public String report;
        @JsonProperty public String userId;
        @JsonProperty public String authToken;
        @JsonProperty public String reason;
        @JsonProperty public String trigger;

        private Parameters() {}
    }


    public final Parameters params;


    /**
     * Private, so instances come only from Builder.build().
     */
    private SendLogRequest(Parameters params) {
        this.params = params;
    }


    public static class Builder {
        /**
         * The Builder and the request it builds share this one Parameters object. Setter calls
         * made after build() still change the built request's body.
         */
        public final Parameters params;
        public Builder(String report) {
            this.params = new Parameters();
            this.params.report = report;
        }

        public Builder userId(String userId) {
            params.userId = userId;
            return this;
        }

        public Builder authToken(String authToken) {
            params.authToken = authToken;
            return this;
        }

        public Builder reason(String reason) {
            params.reason = reason;
            return this;
        }

        /**
         * The trigger must not be null, because its tokenToSend is read directly; that token is
         * what gets serialized.
         */
        public Builder trigger(CommConstants.SendLog.SendLogTrigger trigger) {
            params.trigger = trigger.tokenToSend;
            return this;
        }

        public SendLogRequest build() {
            return new SendLogRequest(params);
        }
    }


    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleResponse(Void response) {
        RydLog.log(this, "Crashreport successfully sent");
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws JsonProcessingException {
        return objectMapper.writeValueAsString(params);
    }

    @Override
    public void handleError(VolleyError error) {
        RydLog.log(this, "Crashreport sending ERROR: " + error);
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath("/crashes");
        return b.build();
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return false;
    }

    @Override
    public boolean shouldBeCanceledOnLogout() {
        return false;
    }

    @Override
    public boolean mayLogPostBody() {
        return false;
    }
}
