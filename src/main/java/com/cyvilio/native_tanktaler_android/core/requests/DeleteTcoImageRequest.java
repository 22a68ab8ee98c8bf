package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/**
 * A request used to delete one particular image from a TCO.
 */
public class DeleteTcoImageRequest extends ABaseRequest<Void> {

    public static final String PATH = "/events/";

    public static final String PATH_SUFFIX = "image";

    public final String eventId;

    public final IDeleteTcoImageRequestListener listener;

    public final String imageId;

    public DeleteTcoImageRequest(final String pEventId,
                                 final String pImageId,
                                 final IDeleteTcoImageRequestListener pListener) {
        eventId = pEventId;
        imageId = pImageId;
        listener = pListener;
    }

    /**
     * No payload is built; getBody decides what is actually sent.
     */
    @Override
    public String createPostBody(final ObjectMapper pObjectMapper) {
        return null;
    }

    @Override
    public String getRequestUrl() {
        // Path segments are appended in order: PATH, eventId, PATH_SUFFIX, imageId.
        final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());

        builder.appendPath(PATH);
        builder.appendPath(eventId);
        builder.appendPath(PATH_SUFFIX);
        builder.appendPath(imageId);

        return builder.build();
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    /**
     * The listener must be non-null, because both callbacks call it without a check.
     */
    @Override
    public void handleError(final VolleyError error) {
        listener.handleImageDeletionFailed(eventId, imageId);
    }

    @Override
    public void handleResponse(final Void response) {
        listener.handleImageDeleted(eventId, imageId);
    }

    @Override
    public int getRequestMethod() {
        return Method.DELETE;
    }

    /**
     * Deletion keeps running after logout, so the listener can still be called once the user is
     * logged out.
     */
    @Override
    public boolean shouldBeCanceledOnLogout() {
        return false;
    }

    /**
     * A listener informed about image deletion and deletion failure.
     */
    public interface IDeleteTcoImageRequestListener {

        /**
         * Informs about an image that was successfully removed from a TCO.
         *
         * @param eventItemId The event item ID.
         * @param imageId The image ID.
         */
        void handleImageDeleted(final String eventItemId, final String imageId);

        /**
         * Informs about an image deletion that has failed with an error.
         *
         * @param eventItemId The event item ID.
         * @param imageId The image ID.
         */
        void handleImageDeletionFailed(final String eventItemId, final String imageId);
    }
}
