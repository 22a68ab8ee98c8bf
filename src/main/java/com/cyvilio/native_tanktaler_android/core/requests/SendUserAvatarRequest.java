/*
 * Uploads a user's avatar bitmap as a JPEG POST body to the user's avatar endpoint, and hands the
 * resulting image URL to a listener. The bitmap from the constructor is compressed in getBody each
 * time the body is requested. createPostBody returns null, so no JSON body is produced. A
 * successful reply is parsed into SendUserAvatarRequestResponse, and its url is passed on together
 * with the user id; an error calls the failure callback with no details.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.io.ByteArrayOutputStream;

public class SendUserAvatarRequest extends ABaseRequest<SendUserAvatarRequest.SendUserAvatarRequestResponse> {

    public final String userId;
    public final Bitmap avatarBitmap;
    public final ISendUserAvatarRequest listener;

    public SendUserAvatarRequest(final String userId, final Bitmap avatarBitmap, final ISendUserAvatarRequest listener) {
        super();
        this.userId = userId;
        this.avatarBitmap = avatarBitmap;
        this.listener = listener;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath("/users");
        urlBuilder.appendPath(this.userId);
        urlBuilder.appendPath("avatar");
        return urlBuilder.build();
    }

    @Override
    public String createPostBody(final ObjectMapper om) {
        return null;
    }

    @Override
    public byte[] getBody() {
        RydLog.logDebug(this, "Creating post body. Thread: " + Thread.currentThread().getName());
        try {
            // 57344 bytes (56 KiB) only presizes the buffer; the stream grows if the encoded JPEG
            // is larger.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(57344);
            // JPEG at quality 90 on the 0 to 100 scale, matching the image/jpeg content type
            // declared below.
            this.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // returns every written byte.
            baos.close();
            return baos.toByteArray();
        } catch (Exception e) {
            RydLog.logError(this, "Exception when writing user bitmap to byte[]: " + e + ". Unexpected. INVESTIGATE!");
        }
        // Reached only when compression threw; null then means no body.
        return null;
    }

    @Override
    public boolean mayLogPostBody() {
        return false;
    }

    @Override
    public boolean shouldBeCanceledOnLogout() {
        return false;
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
    public String getBodyContentType() {
        return "image/jpeg";
    }

    @Override
    public Class<SendUserAvatarRequestResponse> getResponseClass() {
        return SendUserAvatarRequestResponse.class;
    }

    @Override
    public void handleResponse(final SendUserAvatarRequestResponse response) {
        this.listener.handleUserAvatarUploaded(this.userId, response.url);
    }

    @Override
    public void handleError(final VolleyError error) {

        this.listener.handleUserAvatarUploadFailed();
    }

    /**
     * Jackson maps the url field of the JSON reply onto this public field, which handleResponse
     * forwards.
     */
    public static class SendUserAvatarRequestResponse {

        @JsonProperty
        public String url;
    }

    public interface ISendUserAvatarRequest {
        void handleUserAvatarUploaded(String userId, String url);

        void handleUserAvatarUploadFailed();
    }
}
