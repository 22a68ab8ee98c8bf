/*
 * Uploads a local picture file for an event as the raw body of an authenticated POST, and reports
 * the outcome to a listener keyed by event id and file path. The constructor fixes the event id,
 * the file path and the listener. getRequestUrl joins the backend base URL with the events path,
 * the event id and the images segment. createPostBody returns null, while getBody reads the file
 * into a byte array, so the body comes from the file and not from JSON. On success the parsed
 * EventImage goes to the listener; on failure only the id and path are passed on.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.event.EventExtraInformation;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.io.File;
import java.io.FileInputStream;

public class SendTcoImageRequest extends ABaseRequest<EventExtraInformation.EventImage> {

    /**
     * Appended in the order events path, event id, images; for example, event id "42" yields
     * segments events, 42, images after the base URL.
     */
    public final static String PATH = "/events/";
    public final static String PATH_SUFFIX = "images";

    public interface ISendTcoImageRequestListener {
        void handleImageUploaded(String eventId, String pictureFilePath, EventExtraInformation.EventImage response);
        void handleImageUploadFailed(String eventId, String pictureFilePath);
    }

    public final String eventId;
    public final String localFilePath;
    public final ISendTcoImageRequestListener listener;

    /**
     * The parameter is stored as localFilePath and opened with new File in getBody, so it must be
     * a usable path, not just a display name.
     */
    public SendTcoImageRequest(String eventId, String pictureFileName, ISendTcoImageRequestListener listener) {
        super();
        this.eventId = eventId;
        this.localFilePath = pictureFileName;
        this.listener = listener;
    }

    @Override
    public String createPostBody(ObjectMapper om) {
        return null;
    }

    @Override
    public byte[] getBody() {
        RydLog.logDebug(this, "Creating post body. Thread: " + Thread.currentThread().getName());
        byte[] result = null;
        FileInputStream fis = null;
        try {
            File pictureFile = new File(localFilePath);
            // Sized from File.length(), which is 0 for a missing file; the FileInputStream
            // constructor then throws, and the catch below leaves result null.
            byte[] byteArray = new byte[(int) pictureFile.length()];
            fis = new FileInputStream(pictureFile);
            // One read call fills the buffer as far as the stream delivers it. Only -1 (end of
            // stream before any byte) yields null; a zero-length buffer makes read return 0, so an
            // empty file gives an empty array.
            if (fis.read(byteArray) != -1) {
                result = byteArray;
            } else {
                RydLog.logError("Could not read pic file " + localFilePath + ": unexpected EOF");
            }
        } catch (Exception e) {
            RydLog.logError(this, "Exception when reading pic file to byte[]: " + e + ". Unexpected. INVESTIGATE!");
        } finally {
            // Closing happens in finally, so the stream is released whether reading succeeded, hit
            // end of file or threw.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                RydLog.logError("Finally failed. " + e + ". Awesomeness.");
            }
        }
        // Null when the file could not be opened or read.
        return result;
    }

    @Override
    public boolean shouldBeCanceledOnLogout() {
        return false;
    }

    @Override
    public boolean mayLogPostBody() {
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
        return "image/jpg";
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath(PATH);
        urlBuilder.appendPath(eventId);
        urlBuilder.appendPath(PATH_SUFFIX);
        return urlBuilder.build();
    }

    @Override
    public Class<EventExtraInformation.EventImage> getResponseClass() {
        return EventExtraInformation.EventImage.class;
    }

    @Override
    public void handleResponse(EventExtraInformation.EventImage response) {
        listener.handleImageUploaded(eventId, localFilePath, response);
    }

    @Override
    public void handleError(VolleyError error) {
        listener.handleImageUploadFailed(eventId, localFilePath);
    }

    @Override
    public Object getTag() {
        // The file path is part of the tag, so uploads of different pictures get distinct tags,
        // while repeated uploads of the same path share one.
        return String.valueOf(SendTcoImageRequest.class) + "_" + localFilePath;
    }
}
