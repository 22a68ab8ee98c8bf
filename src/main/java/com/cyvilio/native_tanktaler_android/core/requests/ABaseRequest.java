/*
 * Base for the backend's JSON requests on top of Volley's StringRequest. A subclass supplies the
 * URL, method, body, response class and the handlers. setUp must run before the request is sent,
 * because the headers, body and parsing read the mapper and version strings it sets. On success,
 * deliverResponse either calls handleResponse(null) directly or parses the JSON in a JsonParseTask
 * and then calls handleResponse. On failure, deliverError logs the error, may recheck connectivity
 * or log out on a 401, and calls handleError. Every one of these paths, and cancel, ends in
 * requestFinished.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportTriggerType;
import com.cyvilio.native_tanktaler_android.core.model.ErrorResponse;
import com.cyvilio.ryd.BackendEnvironment;
import com.cyvilio.ryd.utils.LocaleUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The base class for any request.
 *
 * @param <T> The response class.
 */
public abstract class ABaseRequest<T> extends StringRequest {

    public static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * This resolves to "application/json; charset=utf-8".
     */
    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * With zero initial timeout and -1 max retries in the constructor, Volley's DefaultRetryPolicy
     * gives up after the first failed attempt, so this multiplier never grows a timeout.
     */
    public static final float RETRY_TIME_MULTIPLIER = 1;

    /**
     * Empty until setUp runs; it is sent in the app-version header and inside the User-agent.
     */
    public String appVersionString = "";

    /**
     * Null until setUp runs; getBody, JsonParseTask and getErrorResponse all dereference it.
     */
    public ObjectMapper objectMapper;

    public String platformString = "";

    /**
     * Fixed once per instance. It is sent as X-Txn-Request-Id and checked against the echoed
     * header in parseNetworkResponse.
     */
    public final String headerRequestID = UUID.randomUUID().toString();

    /**
     * A non-static inner class, so it reads the outer request's objectMapper and response class
     * and calls its handlers. Jackson runs in doInBackground, and onPostExecute routes the outcome
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class JsonParseTask extends AsyncTask<Void, Void, T> {

        public Exception exception;

        public final String response;

        public JsonParseTask(final String pResponse) {
            response = pResponse;
        }

        @Override
        public T doInBackground(final Void... unused) {
            try {
                return objectMapper.readValue(response, getResponseClass());
            }
            catch (final Exception e) {
                exception = e;
                // The exception field, not this null, tells failure apart from a body that parses
                // to null, such as the JSON text "null".
                return null;
            }
        }

        @Override
        public void onPostExecute(final T pResult) {
            if (exception != null) {
                handleJsonDatabindError(exception, response);
            }
            else {
                handleResponse(pResult);
            }

            // This runs after both branches. Outside production, though, handleJsonDatabindError
            // throws, so this line is not reached then.
            requestFinished();
        }
    }

    public ABaseRequest() {
        // The method, URL and listeners passed here are placeholders. The real method and URL come
        // from the final getMethod and getUrl overrides, and the results go through the overridden
        // deliverResponse and deliverError, which never use listeners.
        super(Method.GET, null, null, null);

        setRetryPolicy(new DefaultRetryPolicy(0, -1, RETRY_TIME_MULTIPLIER));

        // Keeps responses out of Volley's cache; the no-cache headers do the same for HTTP caches
        // along the way.
        setShouldCache(false);
    }

    public abstract boolean addAuthTokenToHeaders();

    /**
     * Called after the defaults are put, so a subclass can add headers or overwrite a default key
     * in the same HashMap.
     */
    public void addHeaders(final Map<String, String> headers) {
    }

    private void addDefaultHeaders(final HashMap<String, String> pHeaders) {
        pHeaders.put("x-txn-app-version", appVersionString);
        pHeaders.put("x-txn-platform", platformString);

        pHeaders.put("X-Txn-Request-Id", headerRequestID);

        // For example, version 5.0 on a device model "ModelX" with release 13 gives
        // "TankTaler/5.0(ModelX; Android 13)".
        pHeaders.put("User-agent", createUserAgentString());
        pHeaders.put("X-Txn-Locale", getCurrentLocale());

        // Disable caching: first line is for HTTP 1.1+, second for HTTP 1.0, last for proxies.
        pHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");
        pHeaders.put("Pragma", "no-cache");
        pHeaders.put("Expires", "0");

        if (addAuthTokenToHeaders()) {

            // Read from Core at every getHeaders call, so a token changed after the request was
            // built is still sent.
            pHeaders.put("X-Txn-Auth-Token", Core.instance.getAuthToken());
        }
    }

    /**
     * @return The post body.
     */
    public abstract String createPostBody(final ObjectMapper objectMapper) throws Exception;

    /**
     * The user agent string that should be sent along with every http request.
     */
    private String createUserAgentString() {
        return "TankTaler/" + appVersionString + "(" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * @return The current locale as string tag.
     */
    private String getCurrentLocale() {
        return LocaleUtils.getLocaleTag();
    }

    @Override
    public byte[] getBody() {
        try {
            // The subclass builds the body with the shared mapper; if it throws, the exception is
            // logged and null is returned instead of bytes.
            String body = createPostBody(objectMapper);

            // When the body is empty, an empty JSON object "{}" is sent in its
            // place.
            if (StringUtils.isEmpty(body)) {
                body = "{}";
            }

            // getBytes() uses the platform default charset, which is UTF-8 on Android and matches
            // PROTOCOL_CHARSET.
            return body.getBytes();
        }
        catch (final Exception e) {
            RydLog.logWarning(this, "Exception when getting body.");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    public ErrorResponse getErrorResponse(final VolleyError pError) {
        return getErrorResponse(pError, ErrorResponse.class);
    }

    public <S extends ErrorResponse> S getErrorResponse(final VolleyError pError, final Class<S> pErrorClass) {
        // Returns null unless an HTTP response with a body exists. A body that fails to parse as
        // pErrorClass also ends in null after the warnings.
        if (pError != null && pError.networkResponse != null && pError.networkResponse.data != null) {
            try {
                // This decoded copy serves only the debug log; Jackson parses the raw bytes below.
                final String response = new String(pError.networkResponse.data, "UTF-8");

                RydLog.logDebug("Network response: " + pError + " | " + pError.networkResponse + ": " + response);

                return objectMapper.readValue(pError.networkResponse.data, pErrorClass);
            }
            catch (final Exception e) {
                RydLog.logWarning(this, "Could not parse error response: " + e);
                RydLog.logWarning(this, " .. aborted. Will be handled as generic error.");
            }
        }

        return null;
    }

    public abstract String getRequestUrl();

    public abstract int getRequestMethod();

    /**
     * This is for Volley. We have to implement it here to some things on all requests.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final Map<String, String> getHeaders() {
        // A new map is built on each call; the final modifier keeps subclasses from bypassing the
        // default headers.
        final HashMap<String, String> headers = new HashMap<>();

        addDefaultHeaders(headers);
        addHeaders(headers);

        return headers;
    }

    public abstract Class<T> getResponseClass();

    /**
     * @return false if no response body should be expected and invoking {@link
     * #handleJsonDatabindError(java.lang.Exception, java.lang.String)} should be skipped. Only
     * override for non-standard request classes!
     */
    public boolean expectsResponseBody() {
        // A response class of Void means no body is parsed: deliverResponse then skips
        // JsonParseTask and calls handleResponse(null).
        return getResponseClass() != Void.class;
    }

    /**
     * This is for Volley. We have to implement it to get all default stuff.
     */
    @Override
    public final int getMethod() {
        return getRequestMethod();
    }

    @Override
    public Object getTag() {
        // Default tag identifier: method string plus class simple name.
        final String tag = getMethodString() + "_" + getClass().getSimpleName();
        RydLog.logVerbose(this, "Using default request tag (" + tag + "). Make sure this is good enough to avoid false positives when cancelling or checking for spam!");

        // Equal for every instance of the same class and method; for example,
        // ActivatePayAsYouDriveRequest always yields "PATCH_ActivatePayAsYouDriveRequest".
        return tag;
    }

    private String getMethodString() {
        // Maps Volley's Method int constants to names for logs, tags and toString; any other
        // value, such as OPTIONS, gives "UNKNOWN".
        switch (getMethod()) {
            case Method.DELETE:
                return "DELETE";
            case Method.GET:
                return "GET";
            case Method.HEAD:
                return "HEAD";
            case Method.PATCH:
                return "PATCH";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * This is for Volley. We have to implement it to get all default stuff.
     *
     * @return The request URL.
     */
    @Override
    public final String getUrl() {
        return getRequestUrl();
    }

    /**
     * Gets called when parsing the response failed. Handles error logging.
     */
    public void handleJsonDatabindError(final Exception pException, final String pResponse) {
        // The full raw response text goes into both the log and the report.
        final String error = "Exception for " + getRequestUrl() + " when processing response: " + pException.getMessage() + ", response: " + pResponse;
        RydLog.logError(this, error, pException);

        pException.printStackTrace();

        // In production the failure is reported and turned into an ordinary handleError call.
        // Elsewhere a RuntimeException is thrown from onPostExecute on the main thread, which
        // crashes the app.
        if (BackendEnvironment.isProduction) {
            Core.instance.sendLogReport("json", error, LogReportTriggerType.WARNING);

            handleError(new VolleyError("Unexpected data format"));
        }
        else {
            throw new RuntimeException(error, pException);
        }
    }

    public abstract void handleError(final VolleyError error);

    public abstract void handleResponse(final T response);

    public boolean mayLogPostBody() {
        return true;
    }

    @Override
    public Response<String> parseNetworkResponse(final NetworkResponse pResponse) {
        // A missing or different echoed ID only logs warnings; the response is parsed normally
        // either way.
        final String requestId = pResponse.headers.get("X-Txn-Request-Id");
        if (StringUtils.isEmpty(requestId)) {
            RydLog.logWarning(this, "Did not get requestId back!");
        }
        else if (!headerRequestID.equals(requestId)) {
            RydLog.logWarning(this, "The sent and received requestIDs do not match! This might be an infrastructure problem of the network. Or worse.");
            RydLog.logWarning(this, "... sent: " + headerRequestID + " received: " + requestId);
        }


        return super.parseNetworkResponse(pResponse);
    }

    /**
     * A hook that runs at the end of every path: after parsing, after a response without a body,
     * after error delivery, and on each cancel call.
     */
    public void requestFinished() {
    }

    public boolean requiresAuthToken() {
        // Mirrors addAuthTokenToHeaders, so the answer to "needs a token" always matches whether
        // the header is sent.
        return addAuthTokenToHeaders();
    }

    @Override
    public void cancel() {
        // The log line appears only on the first cancel, but requestFinished below runs on every
        // call.
        if (!isCanceled()) {
            RydLog.logInfo(this, "Canceled.");
        }
        super.cancel();

        requestFinished();
    }

    @Override
    public void deliverError(final VolleyError pError) {
        // A canceled request skips error handling, since cancel has already called
        // requestFinished.
        if (isCanceled()) {
            RydLog.logDebug(this, "Not delivering error for canceled request: " + this);
            return;
        }

        logRequest();

        // A null error is replaced so that toString and the networkResponse checks below cannot
        // throw.
        final VolleyError error = pError != null ? pError : new VolleyError("* NO VolleyError *");

        RydLog.logWarning(this, getMethodString() + " request FAILED: " + error + "(" + (error.networkResponse != null ? error.networkResponse.statusCode : "no error network response") + ")");

        // -1 stands for no HTTP response, for example after a timeout or with no connection, and
        // never counts as a server error.
        final int networkResponseCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        if (isServerError(networkResponseCode) || error instanceof TimeoutError) {
            // Handle errors for connectivity checker
            Core.instance.requestScheduler.isNetworkAvailable();
        }

        if (networkResponseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            RydLog.logWarning(this, "Got a 401 (UNAUTHORIZED) for request:" + this);
            final Core core = Core.instance;
            RydLog.logWarning(core, "===========================================");
            RydLog.logWarning(core, "401. We are no longer authorized!");
            core.logout();
        }

        // Treat known authentication challenge messages as a probable 401
        if (error.toString().contains("Received authentication challenge is null")
            || error.toString().contains("No authentication challenges found")) {
            // Some failures carry no 401 status but only these message texts, so they also lead to
            // a logout. A 401 whose message also contains them calls logout twice.
            RydLog.logWarning(this, "Got a *probable* 401 (UNAUTHORIZED) for request:" + this);
            final Core core = Core.instance;
            RydLog.logWarning(core, "===========================================");
            RydLog.logWarning(core, "401. We are no longer authorized!");
            core.logout();
        }

        if (error.networkResponse != null && error.networkResponse.data != null) {
            RydLog.logWarning(this, "Error data: " + new String(error.networkResponse.data));
        }

        // The subclass handles the error first, then requestFinished runs.
        handleError(error);

        requestFinished();
    }

    public static boolean isServerError(final int statusCode) {
        // For example, 500 and 503 are server errors, while 404 and -1 are not.
        return statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR;
    }

    private void logRequest() {
        try {
            // getUrl is final and returns getRequestUrl, so both branches log the same URL.
            RydLog.logDebug(this, "Request complete: " + (BackendEnvironment.isProduction ? getRequestUrl() : getUrl()));
        }
        catch (final Exception e) {
            RydLog.logError("Exception when attempting to log request: " + e);
        }
    }

    /**
     * Must be called before the request is queued; until then the mapper is null and the version
     * and platform headers are empty.
     */
    public void setUp(final ObjectMapper pObjectMapper, final String pAppVersionString, final String pPlatformString) {
        objectMapper = pObjectMapper;
        appVersionString = pAppVersionString;
        platformString = pPlatformString;
    }

    /**
     * @return false if this request should not be canceled when we log out. Only override when
     * sensible!
     */
    public boolean shouldBeCanceledOnLogout() {
        // Logout uses this to decide which requests to cancel; DeleteTcoImageRequest returns
        // false.
        return true;
    }

    @Override
    public String toString() {
        // For example "ActivatePayAsYouDriveRequest:PATCH-" followed by the full request URL.
        return this.getClass().getSimpleName() + ":" + getMethodString() + "-" + getRequestUrl();
    }

    @Override
    public void deliverResponse(final String pResponse) {
        if (isCanceled()) {
            RydLog.logDebug(this, "Not delivering response for canceled request: " + this);
            return;
        }

        RydLog.logDebug(this, "Request finished successfully, tag: " + getTag());

        logRequest();

        // Without a body, requestFinished runs synchronously here; otherwise JsonParseTask calls
        // it after handleResponse.
        if (!expectsResponseBody()) {
            // No body expected: skip the JSON parsing task.
            handleResponse(null);
            requestFinished();
        }
        else {
            // Parse the JSON response off the main thread.
            (new JsonParseTask(pResponse)).execute();
        }

        // A successful response while the state still says offline triggers a connectivity
        // recheck. This runs right after the parse task is started, not after it finishes.
        if (!Core.instance.state.networkAvailable) {
            Core.instance.requestScheduler.isNetworkAvailable();
        }
    }
}
