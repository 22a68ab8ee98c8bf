/*
 * Gathers events from filtered event lists into a form Jackson can write. Each collect call
 * records one list's filter and its first sorted ids. Events go into a map shared by all calls, so
 * an event in several lists is stored once. EventStorageContainer carries arrays of events and
 * collections, and FilteredEventListStorage defaults to EventFilter.DEFAULT with no ids.
 */
package com.cyvilio.native_tanktaler_android.core.events;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.FilteredEventList;
import com.cyvilio.native_tanktaler_android.core.internal.CoreStorage;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsStorageControl {
    public final Core core;
    public final CoreStorage storage;
    public final EventStorageCollector collector = new EventStorageCollector();

    public EventsStorageControl(Core core, CoreStorage storage) {
        this.core = core;
        this.storage = storage;
    }

    public static class EventStorageCollector {
        /**
         * Keyed by event id and shared across every collect call, so it only grows until the
         * collector is replaced.
         */
        public Map<String, Event> events = new HashMap<>();
        public List<FilteredEventListStorage> storages = new ArrayList<>();

        // Keeps the first ids of the list (up to the limit) and the events behind them
        public void collect(FilteredEventList list, FilteredEventList.IEventProvider ep, int limit) {
            List<String> ids = list.getSortedIds(ep);
            // A negative limit makes subList throw. A limit above the size keeps every id, e.g.
            // limit 10 on 4 ids keeps all 4.
            ids = ids.subList(0, Math.min(limit, ids.size()));

            for (String id : ids) {
                if (this.events.containsKey(id)) {
                    continue;
                }
                // The provider must really be a CoreModuleEvents, otherwise this cast throws
                // ClassCastException.
                Event ev = ((CoreModuleEvents) ep).getEvent(id);
                if (ev == null) {
                    // An id whose event cannot be found is left out of the map but still kept in
                    // eventIds below.
                    continue;
                }
                this.events.put(id, ev);
            }

            FilteredEventListStorage storage = new FilteredEventListStorage();
            storage.filter = list.filter;
            // Copies the ids out of the subList view so later changes to the source list do not
            // reach the stored array.
            storage.eventIds = ids.toArray(new String[]{});
            this.storages.add(storage);
        }
    }

    public static class EventStorageContainer {
        @JsonProperty
        public Event[] events;
        @JsonProperty
        public FilteredEventListStorage[] collections;
    }

    public static class FilteredEventListStorage {
        @JsonProperty
        public EventFilter filter = EventFilter.DEFAULT;
        @JsonProperty
        public String[] eventIds = new String[]{};
    }
}
