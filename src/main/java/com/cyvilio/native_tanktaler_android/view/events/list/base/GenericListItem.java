/*
 * Base for every row in EventsAdapter: each row supplies a sort timestamp, a grouping text, and a
 * layout id used as its view type.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

public abstract class GenericListItem implements Comparable
{
    public abstract Long getTimestamp();

    public abstract String getText();

    public abstract int getViewType();

    @Override
    @SuppressWarnings("unchecked")
    public final int compareTo(final Object otherObject)
    {
        final GenericListItem other = (GenericListItem) otherObject;
        // Sorts newest first because the sign is flipped: timestamps 200 and 100 give -1, so 200
        // comes before 100.
        return this.getTimestamp() == null ? -1 : -this.getTimestamp().compareTo(other.getTimestamp());
    }
}
