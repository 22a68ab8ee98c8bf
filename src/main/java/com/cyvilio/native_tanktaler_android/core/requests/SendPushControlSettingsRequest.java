/*
 * Saves the push notification control settings of one thing with an authenticated PUT to
 * things/{thingId}/controls/push. The body carries the enabled flag, a start time, an end time and
 * the control type. The thing id and control type are also kept on the request, so both callbacks
 * can tell the listener which setting they concern. Requests are tagged per thing id.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class SendPushControlSettingsRequest extends ABaseRequest<Void> {
    public interface ISendPushControlSettingsListener {
        void handlePushControlSettingsSendSuccess(String thingId, Notifications.PushControlType controlType);
        void handlePushControlSettingsSendError(String thingId, Notifications.PushControlType controlType);
    }


    public static final String PATH = "things";
    public static final String PATH_POSTFIX = "controls/push";


    public final String thingId;
    /**
     * Holds the same value as params.type, so the callbacks can report it without reading the
     * body.
     */
    public final Notifications.PushControlType controlType;
    public final Parameters params = new Parameters();

    /**
     * Must not be null: both handlers call it without a check, so a null listener throws a
     * NullPointerException when the response or error arrives.
     */
    public final ISendPushControlSettingsListener listener;

    @SuppressWarnings("CanBeFinal")
    public static class Parameters {
        @JsonProperty public boolean enabled;
        /**
         * Sent as plain ints; neither their unit nor their range is checked here.
         */
        @JsonProperty public int startTime;
        @JsonProperty public int endTime;
        @JsonProperty public Notifications.PushControlType type;

        private Parameters() {}
    }


    /**
     * Arguments are copied straight into the body, e.g. enabled true, 22 and 6 give
     * {"enabled":true,"startTime":22,"endTime":6,"type":...}.
     */
    public SendPushControlSettingsRequest(String thingId, Notifications.PushControlType controlType, boolean enabled, int startTime, int endTime, ISendPushControlSettingsListener listener) {
        this.thingId = thingId;
        this.controlType = controlType;
        this.listener = listener;
        this.params.enabled = enabled;
        this.params.startTime = startTime;
        this.params.endTime = endTime;
        this.params.type = controlType;
    }

    @Override
    public Object getTag() {
        return "SendPushControlSettings_" + thingId;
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
    public void handleError(VolleyError error) {
        RydLog.logWarning(this, "New GPS alarm settings NOT sent: " + error);
        listener.handlePushControlSettingsSendError(thingId, controlType);
    }

    @Override
    public void handleResponse(Void response) {
        RydLog.log(this, "New GPS alarm settings successfully sent");
        listener.handlePushControlSettingsSendSuccess(thingId, controlType);
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder b = new UrlBuilder(BackendEnvironment.getBaseUrl());
        b.appendPath(PATH);
        b.appendPath(this.thingId);
        b.appendPath(PATH_POSTFIX);
        return b.build();
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.PUT;
    }
}
