/*
 * Bundles a thing id and a picture into one job object; the id cannot change after construction,
 * but the picture field can be reassigned.
 */
package com.cyvilio.native_tanktaler_android.core.events.picture_upload;

import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;

public class PictureUploadDeleteJob
{
    public TcoPicture picture;
    public final String thingId;

    public PictureUploadDeleteJob(String thingId, TcoPicture picture)
    {
        this.thingId = thingId;
        this.picture = picture;
    }
}
