/*
 * Loads one user by id from /users/{id} with an authenticated GET and reports the parsed User, or
 * an error, to the listener. The error callback carries no id, so a listener that starts several
 * of these cannot tell from the callback alone which one failed. getUserId exposes the id to
 * callers that hold the request.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadUserRequest extends ABaseRequest<User> {

    public final String                   userId;
    public final ILoadUserRequestListener listener;

    public LoadUserRequest(String userId, ILoadUserRequestListener listener) {
        super();

        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath("/users");
        builder.appendPath(this.userId);

        return builder.build();
    }

    @Override
    public Class<User> getResponseClass() {
        return User.class;
    }

    @Override
    public Object getTag() {
        // The tag is UserRequest_ followed by the id, for example UserRequest_7 for id 7, so each
        // user gets its own tag.
        return "UserRequest_" + this.userId;
    }

    /**
     * Returns the same id that was used to build the URL and the tag.
     */
    public String getUserId() {
        return userId;
    }

    @Override
    public void handleError(VolleyError error) {
        this.listener.handleLoadUserError();
    }

    @Override
    public void handleResponse(User response) {
        this.listener.handleLoadUserSuccess(response);
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        return null;
    }

    public interface ILoadUserRequestListener {

        void handleLoadUserSuccess(User user);
        void handleLoadUserError();
    }
}
