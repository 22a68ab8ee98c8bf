/*
 * Holds the ids of the events that pass one EventFilter and sorts them newest first only when
 * needed. The sorted flag is cleared whenever ids are added or removed, and getSortedIds sorts
 * again only when the flag is false. Sorting and merging resolve ids through an IEventProvider
 * that must be a CoreModuleEvents, since both cast it to one.
 */
package com.cyvilio.native_tanktaler_android.core.events.filtering;

import androidx.annotation.NonNull;

import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * A filtered list of event ids, ordered by time stamp with the newest first.
 */
public class FilteredEventList
{
    public interface IEventProvider
    {
    }

    private static final int MAX_RECENT_IDS = 50;

    /**
     * A static scratch set shared by every list, cleared and refilled on each addNewEvents call so
     * the duplicate check is a hash lookup.
     */
    public final static HashSet recentIds = new HashSet<>(MAX_RECENT_IDS);

    public final EventFilter         filter;
    public final ArrayList<String>   eventIds;
    public       long                timestamp;
    public       boolean             active;
    public       boolean             sorted;
    public       int                 count;
    public       int                 offset;

    public FilteredEventList(@NonNull final EventFilter filter)
    {
        this.filter = filter;
        this.eventIds = new ArrayList<>();
        this.timestamp = 0;
        this.active = true;
        this.sorted = false;
        this.count = 0;
        this.offset = 0;
    }

    // Adds the accepted events that are not older than the oldest listed event
    public final void addNewEvents(@NonNull final IEventProvider provider,
            @NonNull final List<Event> events)
    {
        final ArrayList<String> sortedIds = this.getSortedIds(provider);
        // An empty list takes no new events, because there is no oldest event to compare against.
        if (sortedIds.isEmpty())
        {
            return;
        }

        // ids already in the list
        recentIds.clear();
        recentIds.addAll(sortedIds);

        // After sorting, the last id is the oldest listed event; new events older than it are
        // skipped, while one with the same time stamp is kept.
        final String lastTimeEvent = sortedIds.get(sortedIds.size() - 1);
        final long lastTimeEventTimestamp = ((CoreModuleEvents) provider).getEvent(lastTimeEvent).getTimeStamp().getTime();

        for (final Event event : events)
        {
            // skip rejected, older or already listed events
            if (!this.filter.accepts(event)
                    || event.getTimeStamp().getTime() < lastTimeEventTimestamp
                    || recentIds.contains(event.getId()))
            {
                continue;
            }

            sortedIds.add(event.getId());
            // Appended ids go to the end whatever their time, so the list is marked unsorted for
            // the next getSortedIds call.
            this.sorted = false;
        }
    }

    @NonNull
    public final ArrayList<String> getSortedIds(@NonNull final IEventProvider provider)
    {
        if (!this.sorted)
        {
            Collections.sort(this.eventIds, new EventIdComparator(provider));
            this.sorted = true;
        }

        return this.eventIds;
    }

    public final void removeIds(@NonNull final List<String> eventIds)
    {
        for (final String eventId : eventIds)
        {
            // List.remove(Object) drops only the first occurrence of each id, and ids not in the
            // list are ignored.
            this.eventIds.remove(eventId);
        }

        this.sorted = false;
    }
}
