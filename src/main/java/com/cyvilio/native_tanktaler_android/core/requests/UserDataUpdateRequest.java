/*
 * Sends the user's first name, last name and address as JSON in a PUT to the user's resource. On
 * success it copies the same values into the in-memory user held by the core user module, so the
 * local copy matches what was sent. It then notifies the listener. The listener is held weakly, so
 * a pending request does not keep it alive, and a collected listener gets no callback.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class UserDataUpdateRequest extends ABaseRequest<Void> {

    public interface IUserDataUpdateListener {
        void handleUserDataUpdateSuccess();

        void handleUserDataUpdateError();
    }

    /**
     * get() may return null by the time a reply or error arrives; both handlers check for that.
     */
    public WeakReference<IUserDataUpdateListener> listenerRef;
    public String userId;
    public final Parameters parameters;


    public UserDataUpdateRequest(final String userId, final Parameters parameters, IUserDataUpdateListener listener) {
        this.userId = userId;
        this.parameters = parameters;
        this.listenerRef = new WeakReference<>(listener);
    }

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
        return Request.Method.PUT;
    }

    @Override
    public String createPostBody(ObjectMapper om) throws Exception {
        // Jackson writes the annotated fields of Parameters (firstName, lastName, address) as the
        // request body.
        return om.writeValueAsString(this.parameters);
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    /**
     * The reply carries no content (the response class is Void), so the sent parameters are
     * applied locally instead of being read back.
     */
    @Override
    public void handleResponse(final Void response) {
        CoreModuleUser coreModuleUser = Core.instance.userModule;
        final Parameters params = parameters;
        final User user = coreModuleUser.user;
        // With no user loaded, a warning is logged, no fields change, and the listener is still
        // told of success.
        if (user == null) {
            RydLog.logWarning(coreModuleUser, "Not updating missing user object. Just logged out?");
        }
        else {
            // The values come from the parameters that were sent, not from the server.
            user.setFirstName(params.firstName);
            coreModuleUser.user.setLastName(params.lastName);
            coreModuleUser.user.setAddress(params.address);
        }

        IUserDataUpdateListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleUserDataUpdateSuccess();
        }
    }

    @Override
    public void handleError(final VolleyError error) {
        IUserDataUpdateListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleUserDataUpdateError();
        }
    }

    /**
     * The JSON body of the PUT; the same object also feeds the local user update in
     * handleResponse.
     */
    public static class Parameters {

        @JsonProperty
        public String firstName;
        @JsonProperty
        public String lastName;
        @JsonProperty
        public Address address;

    }
}
