/*
 * Sends the user's preferences as an authenticated PATCH to the user resource. The preferences are
 * wrapped in a Parameters object, so the JSON body has a single preferences field. On success
 * nothing local changes. The listener is held by weak reference and is told of success or failure
 * only if it is still reachable.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

import java.lang.ref.WeakReference;

public class UserPreferencesUpdateRequest extends ABaseRequest<Void> {

    public interface IUserPreferencesUpdateListener {
        void handleUserPreferencesUpdateSuccess();

        void handleUserPreferencesUpdateError();
    }

    public final WeakReference<IUserPreferencesUpdateListener> listenerRef;
    public final Parameters parameters;

    /**
     * A fresh Parameters wrapper is built here, and createPostBody serializes it whole.
     */
    public UserPreferencesUpdateRequest(final String userId, final User.Preferences preferences, final IUserPreferencesUpdateListener listener) {
        this.userId = userId;
        this.parameters = new Parameters();
        this.parameters.preferences = preferences;
        this.listenerRef = new WeakReference<>(listener);
    }

    public final String userId;

    @Override
    public String getRequestUrl() {
        UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath("/users");
        urlBuilder.appendPath(this.userId);
        return urlBuilder.build();
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public int getRequestMethod() {
        // PATCH, with a body holding only preferences.
        return Request.Method.PATCH;
    }

    @Override
    public String createPostBody(ObjectMapper om) throws Exception {
        return om.writeValueAsString(this.parameters);
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    @Override
    public void handleResponse(Void response) {
        // The weak reference may already be cleared; the reply is then ignored.
        final IUserPreferencesUpdateListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.handleUserPreferencesUpdateSuccess();
        }
    }

    @Override
    public void handleError(VolleyError error) {
        final IUserPreferencesUpdateListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.handleUserPreferencesUpdateError();
        }
    }

    public static class Parameters {

        /**
         * Serialized under the key preferences, giving a body of the form {"preferences": ...}.
         */
        @JsonProperty
        public User.Preferences preferences;

    }
}
