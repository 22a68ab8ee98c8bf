/*
 * Represents a picture by its upload state and path. It is either built directly or from a server
 * EventImage, which counts as already uploaded. Two pictures are equal only when both state and
 * path match. hashCode combines the same two fields, so instances behave consistently as set
 * members or map keys.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

/**
 * A picture with its upload state and its path.
 */
public class TcoPicture {

    //----------------------------------------------------------------------------------------------
    public enum PictureUploadState {
        local,
        uploading,
        uploaded
    }

    //----------------------------------------------------------------------------------------------
    public final PictureUploadState uploadState;

    //----------------------------------------------------------------------------------------------
    public final String             path;

    //----------------------------------------------------------------------------------------------
    public TcoPicture(PictureUploadState state, String path) {
        this.uploadState = state;
        this.path = path;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Creates an already uploaded picture from an event image.
     */
    public TcoPicture(EventExtraInformation.EventImage eventImage) {
        this.uploadState = PictureUploadState.uploaded;
        // The image URL serves as the path, so local and remote pictures share one field.
        this.path = eventImage.getImageUrl();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TcoPicture that = (TcoPicture) obj;

        // State is compared first; a picture that moves from local to uploaded with the same path
        // is no longer equal to its earlier form.
        if (uploadState != that.uploadState) {
            return false;
        } else //noinspection SimplifiableIfStatement
            if (!path.equals(that.path)) {
            return false;
        }

        return true;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public int hashCode() {
        int result = uploadState.hashCode();
        // Uses the usual 31-multiplier combination of the same fields that equals compares.
        result = 31 * result + path.hashCode();
        return result;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        // Renders as state, a dash, then the path, e.g. local-photo.jpg.
        return uploadState + "-" + path;
    }
}
