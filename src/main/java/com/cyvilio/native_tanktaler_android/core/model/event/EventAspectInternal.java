package com.cyvilio.native_tanktaler_android.core.model.event;

/**
 * Holds the display pictures, which callers set from outside. Nothing in this class fills them.
 */
public class EventAspectInternal {

    /** Never null */
    private final EventExtraInformation information;
    /** May be null */
    private TcoPicture[]  remoteAndLocalPictures;


    /**
     * Internal aspect of Event.
     *
     * @param event Parent {@link Event} instance.
     */
    public EventAspectInternal(final Event event) {
        // A missing information block is replaced by an empty one that is not attached to the
        // event.
        this.information = event.information != null ? event.information : new EventExtraInformation();
    }


    /**
     * Get server images.
     *
     * @return Array of images, never null.
     */
    public EventExtraInformation.EventImage[] getServerImages() {
        // Writes the empty array into the information object, so later readers of the same block
        // see it too.
        if (this.information.images == null) this.information.images = new EventExtraInformation.EventImage[0];
        return this.information.images;
    }

    /**
     * Get all pictures for display.
     *
     * @return Pictures of the Event, never null.
     */
    public TcoPicture[] getCombinedPicturesArray() {
        // Returns a fresh empty array on each call while unset. This keeps the non-null rule that
        // EventAspectCost.getPictures relies on.
        return this.remoteAndLocalPictures == null ? new TcoPicture[0] : this.remoteAndLocalPictures;
    }

    /**
     * Get all pictures for display.
     *
     * @return Pictures of the Event; null if not set.
     */
    public TcoPicture[] getRemoteAndLocalPictures() {
        return this.remoteAndLocalPictures;
    }

    /**
     * Invalidate the remote and local pictures.
     */
    public void invalidateRemoteAndLocalPictures() { this.remoteAndLocalPictures = null; }

    /**
     * Set all pictures for display.
     *
     * @param remoteAndLocalPictures Pictures for display.
     */
    public void setRemoteAndLocalPictures(final TcoPicture[] remoteAndLocalPictures) {
        this.remoteAndLocalPictures = remoteAndLocalPictures;
    }

}
