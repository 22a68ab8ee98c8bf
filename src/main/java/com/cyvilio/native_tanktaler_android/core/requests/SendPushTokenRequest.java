/*
 * Registers the device push token with the backend by POSTing it as JSON to pushtoken with the
 * auth token. On failure it schedules a new copy of itself after a fixed delay, with the trial
 * counter raised by one, until the counter reaches MAX_TRIALS. Success is only logged. Each retry
 * goes through the core request scheduler and carries a tag built from the token.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class SendPushTokenRequest extends ABaseRequest<Void> {
    public static final String PATH = "pushtoken";

    /**
     * Wait of 5 seconds before each retry.
     */
    public static final long RETRIAL_DELAY_MS = 5000;
    /**
     * A failing request retries only while its trial is below this. Starting from 1, failures at
     * trials 1 to 4 schedule trials 2 to 5, and a failure at trial 5 stops.
     */
    public static final int MAX_TRIALS = 5;


    @SuppressWarnings("CanBeFinal")
    public static class Parameters {
        /**
         * Both fields carry the same token, set together in the constructor.
         */
        @JsonProperty public String push;

        @JsonProperty public String token;

        private Parameters() {}
    }


    public final Parameters params;
    public final int trial;


    public SendPushTokenRequest(String pushToken, int trial) {
        this.params = new Parameters();

        this.trial = trial;

        this.params.push = pushToken;
        this.params.token = pushToken;
    }


    @Override
    public Object getTag() {
        // Retries keep this tag, because the token passes through unchanged.
        return "SendPushToken_" +  params.token;
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws JsonProcessingException {
        return objectMapper.writeValueAsString(params);
    }

    @Override
    public void handleResponse(Void response) {
        RydLog.log(this, "Push token successfully sent");
    }

    @Override
    public void handleError(VolleyError error) {
        RydLog.logWarning(this, "Push token NOT sent: " + error);

        if (trial < MAX_TRIALS) {
            RydLog.logWarning(this, "Scheduling retrial...");
            // The retry runs on this handler after RETRIAL_DELAY_MS, and Core.instance is read
            // only when it fires.
            TTHandler h = new TTHandler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // re-enqueue the same token with an incremented trial counter
                    Core core = Core.instance;
                    // A new instance is needed because trial is final on this one.
                    SendPushTokenRequest request = new SendPushTokenRequest(params.push, trial + 1);
                    CoreRequestScheduler scheduler = core.requestScheduler;
                    scheduler.cancelAndEnqueueRequest(null, request);
                }
            }, RETRIAL_DELAY_MS);
        } else {
            // No further attempt is scheduled from here once the limit is reached.
            RydLog.logWarning(this, "Max attempts reached. Will try again with next app start...");
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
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
}
