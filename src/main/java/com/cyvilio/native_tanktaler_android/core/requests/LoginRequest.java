/*
 * Logs a user in by posting email and password as JSON without an auth token header, then reports
 * a LoginRequestResponse or a LoginError to the listener. The constructor fills parameters, and
 * createPostBody serializes them with the given ObjectMapper. A success hands on the response, a
 * User plus auth_token and passwordExpired. deliverError sorts failures by status code and then by
 * the body's error code before the listener hears of them.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.ErrorResponse;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class LoginRequest extends ABaseRequest<LoginRequest.LoginRequestResponse> {

    public static final String PATH = "/auth/login/local";

    /**
     * Created with the request and filled by the constructor, and its private constructor keeps it
     * from being built outside this class.
     */
    public final LoginRequestParameters parameters = new LoginRequestParameters();
    public final ILoginSuccessListener listener;


    public LoginRequest(String email, String password, ILoginSuccessListener listener) {
        super();

        this.parameters.email = email;
        this.parameters.password = password;

        this.listener = listener;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath(PATH);

        return builder.build();
    }

    @Override
    public Class<LoginRequestResponse> getResponseClass() {
        return LoginRequestResponse.class;
    }

    @Override
    public void deliverError(VolleyError error) {

        RydLog.logWarning(this, "Request FAILED: " + error);

        // When error or its e is null there is no reply to inspect, and the network_error branch
        // below handles that case.
        if (error != null && error.e != null) {

            int statusCode = error.e.a;
            // Any status from 500 up becomes server_error without the body being read, so 503 is
            // handled here while 401 goes on to the error response.
            if (statusCode >= 500) {
                RydLog.logMultiple(this, "Seems something went wrong on the server, status: ", String.valueOf(statusCode));
                this.listener.handleLoginError(LoginError.server_error);
            } else {

                // For a status below 500 the body's error code is looked up, and if
                // getErrorResponse returns null the listener gets unknown.
                ErrorResponse errorResponse = this.getErrorResponse(error);
                if (errorResponse != null) {

                    final int errorCode = errorResponse.getErrorCode();
                    LoginError loginError = LoginError.forErrorCode(errorCode);
                    // Codes that forErrorCode does not know become wrong_credentials, so here
                    // unknown only comes from an unreadable body. Code 125 also becomes
                    // wrong_credentials, 126 becomes account_locked and 190 becomes app_too_old.
                    if (loginError == LoginError.unknown) {
                        loginError = LoginError.wrong_credentials;
                    }

                    this.listener.handleLoginError(loginError);
                } else {
                    this.listener.handleLoginError(LoginError.unknown);
                }
            }

            // The body is logged after the listener has been told, in both status branches.
            if (error.e.b != null) {
                RydLog.logDebug(this, "Data: " + new String(error.e.b));
            }
        } else {
            // No response at all
            this.listener.handleLoginError(LoginError.network_error);
        }
    }

    @Override
    public void handleError(VolleyError error) {
        // Reports only unknown, and the detailed status and code mapping is done in deliverError.
        this.listener.handleLoginError(LoginError.unknown);
    }

    @Override
    public void handleResponse(LoginRequestResponse response) {
        // A null response is reported as an unknown error rather than as a success.
        if (response != null) {
            this.listener.handleLoginSuccess(response);
        } else {
            this.listener.handleLoginError(LoginError.unknown);
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return false;
    }

    @Override
    public int getRequestMethod() {
        // POST
        return 1;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) throws Exception {
        // Serializes parameters to a JSON object with email and password fields, and an exception
        // from the mapper is thrown on to the caller.
        return objectMapper.writeValueAsString(this.parameters);
    }

    @Override
    public boolean mayLogPostBody() {
        // The body holds the password, so this returns false.
        return false;
    }

    public String getEmail() {
        return this.parameters.email;
    }

    public String getPassword() {
        return this.parameters.password;
    }

    public interface ILoginSuccessListener {

        void handleLoginSuccess(LoginRequestResponse loginRequestResponse);

        void handleLoginError(LoginError loginError);
    }

    public static class LoginRequestParameters {

        @JsonProperty
        public String email;

        @JsonProperty
        public String password;

        private LoginRequestParameters() {
        }
    }

    public enum LoginError {

        unknown,
        network_error,
        wrong_credentials,
        server_error,
        wrong_email         (125),
        account_locked      (126),
        app_too_old         (190);

        public int errorCode;

        /**
         * Compares against the codes of the constants themselves. Constants without a code hold 0,
         * which none of the three checks match, so an input of 0 returns unknown.
         */
        public static LoginError forErrorCode(int errorCode) {
            if (errorCode == account_locked.errorCode) {
                return account_locked;
            } else if (errorCode == wrong_email.errorCode) {
                return wrong_credentials;
            } else if (errorCode == app_too_old.errorCode) {
                return app_too_old;
            }

            return unknown;
        }

        /**
         * Used by the first four constants, which leaves their errorCode at the default 0.
         */
        LoginError() {

        }

        LoginError(int errorCode) {

            this.errorCode = errorCode;
        }
    }

    public static class LoginRequestResponse extends User {

        @JsonProperty
        public String  auth_token;

        @JsonProperty
        public boolean passwordExpired;

        public LoginRequestResponse() {

        }
    }
}
