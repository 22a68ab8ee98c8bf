/*
 * Asks a status service about the backend's health, choosing one of three status hosts from the
 * CheckEnv fixed at construction. The static main, fallback and secondaryFallback factories each
 * set one CheckEnv. That value is echoed on both the success and error callbacks, so the listener
 * knows which check answered. The GET is sent without an auth token at immediate priority. The
 * response array is then scanned for the backend API service's entry in the production tier, and
 * that entry, or null, goes to the listener.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.ServerStatus;
import com.cyvilio.native_tanktaler_android.core.requests.ServerStatusRequest.IServerStatusRequestListener.CheckEnv;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.BackendEnvironment;
import com.cyvilio.ryd.utils.RydLog;

public class ServerStatusRequest extends ABaseRequest<ServerStatus[]> {

    public interface IServerStatusRequestListener {
        /**
         * Picks the host in checkStatusUrlToUse and is passed back to the listener, so one
         * listener can run several checks side by side.
         */
        enum CheckEnv {
            MAIN,
            FALLBACK,
            SECONDARY_FALLBACK,
        }

        void handleServerStatusSuccess(ServerStatus serverStatus, CheckEnv checkEnv);

        void handleServerStatusError(VolleyError error, CheckEnv checkEnv);
    }

    public final CheckEnv checkEnv;
    public final IServerStatusRequestListener listener;

    public ServerStatusRequest(final IServerStatusRequestListener listener, final CheckEnv checkEnv) {
        this.checkEnv = checkEnv;
        this.listener = listener;
    }

    public static ServerStatusRequest main(IServerStatusRequestListener listener) {
        return new ServerStatusRequest(listener, CheckEnv.MAIN);
    }

    public static ServerStatusRequest fallback(IServerStatusRequestListener listener) {
        return new ServerStatusRequest(listener, CheckEnv.FALLBACK);
    }

    public static ServerStatusRequest secondaryFallback(IServerStatusRequestListener listener) {
        return new ServerStatusRequest(listener, CheckEnv.SECONDARY_FALLBACK);
    }


    @Override
    public String createPostBody(final ObjectMapper om) {
        return null;
    }

    @Override
    public String getRequestUrl() {
        String baseUrl = checkStatusUrlToUse();
        UrlBuilder urlBuilder = new UrlBuilder(baseUrl);
        urlBuilder.appendPath("/status");
        // The service query parameter carries the same service name that handleResponse filters
        // on.
        urlBuilder.appendParam("service", "backend-tanktaler4-api");
        return urlBuilder.build();
    }

    /**
     * Anything other than MAIN or FALLBACK falls through to the last host, including
     * SECONDARY_FALLBACK and a null checkEnv, since equals(null) is false.
     */
    private String checkStatusUrlToUse() {
        if (CheckEnv.MAIN.equals(checkEnv)) {
            return "https://status.example";
        }
        if (CheckEnv.FALLBACK.equals(checkEnv)) {
            return "https://status-staging.example";
        }
        return "https://status-dev.example";
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return false;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public Class<ServerStatus[]> getResponseClass() {
        return ServerStatus[].class;
    }

    @Override
    public void handleResponse(ServerStatus[] response) {
        // A null body is treated as an empty array, so the loop runs zero times and the listener
        // gets null.
        if (response == null) {
            response = new ServerStatus[0];
        }
        ServerStatus serverStatusToHandle = null;
        for (ServerStatus serverStatus : response) {
            String service = serverStatus.getService();

            // A null lookup result is logged as an unknown tier, and that entry is skipped.
            final BackendEnvironment.BackendEnvironmentType env = BackendEnvironment.fromRemoteName(serverStatus.getEnvironment());
            if (env == null) {
                RydLog.logError(this, "Unknown server tier: " + serverStatus.getEnvironment() + ". Investigate!");
            }
            else if (service.equals("backend-tanktaler4-api")) {
                // Only PROD entries are kept. If several PROD entries for the service appear, the
                // last one wins, because the loop keeps overwriting.
                switch (env) {
                case PROD:
                    serverStatusToHandle = serverStatus;
                    break;
                default:
                    break;
                }
            }
        }
        // Called even when nothing matched, with null as the status.
        listener.handleServerStatusSuccess(serverStatusToHandle, checkEnv);
    }

    @Override
    public void handleError(VolleyError error) {
        listener.handleServerStatusError(error, checkEnv);
    }

    @Override
    public Object getTag() {
        // The tag includes the listener's toString, so the same listener checking the same
        // environment shares a tag, while other listeners or environments do not.
        return "ServerStatusRequest_" + checkEnv + "_" + listener;
    }
}
