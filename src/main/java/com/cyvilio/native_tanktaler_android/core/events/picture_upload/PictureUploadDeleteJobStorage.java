package com.cyvilio.native_tanktaler_android.core.events.picture_upload;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One pending picture delete job. Fields start as empty strings, so a record read without them
 * holds no null.
 */
public final class PictureUploadDeleteJobStorage {
    /**
     * The path to the file, which should be deleted.
     */
    @JsonProperty
    public String path = "";

    /**
     * The ID of the event, for which the picture should be deleted.
     */
    @JsonProperty
    public String eventId = "";

    /**
     * Default constructor used for deserialization.
     */
    @Keep
    public PictureUploadDeleteJobStorage()
    {
    }

    /**
     * Note the argument order: eventId first, then path.
     */
    public PictureUploadDeleteJobStorage(final String eventId, final String path)
    {
        this.eventId = eventId;
        this.path = path;
    }
}
