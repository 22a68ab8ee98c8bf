package com.cyvilio.native_tanktaler_android.core.model.event;

/**
 * Which events of a recurring series a modification applies to.
 */
public enum RecurringEventModificationReach {
    /**
     * notChosen maps to an empty server string; the others carry the exact server token for the
     * chosen reach.
     */
    notChosen(""),
    thisEventOnly("onlyThis"), // Edits this event only.
    thisAndFollowing("thisAndFollowing"), // Edits this event and all future recurring events.
    all("all"); // Edits all events of the recurring series.

    public final String serverString;

    RecurringEventModificationReach(String serverString) {
        this.serverString = serverString;
    }
}
