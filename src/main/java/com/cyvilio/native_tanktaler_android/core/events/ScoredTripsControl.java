/*
 * Records, for each thing id, the id of its newest trip event that carries a driving score, and
 * tells the registry's latest-scored-trip listeners when a batch changes any of those records.
 * updateScoredTrips scans a batch, resolves each stored id back to its event through the events
 * module, and runs one visitor pass at the end.
 */
package com.cyvilio.native_tanktaler_android.core.events;

import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps track of the latest scored trip of each car.
 */
public class ScoredTripsControl
{
    public final CoreModuleEvents events;
    public final CoreRegistry     registry;

    /**
     * Keyed by thing id; an entry is created on a car's first scored trip, and nothing in this
     * class removes entries.
     */
    public final HashMap<String, ScoredTripInfo> tripInfos = new HashMap<>();

    public ScoredTripsControl(final CoreModuleEvents events, final CoreRegistry registry)
    {
        this.events = events;
        this.registry = registry;
    }

    public final void updateScoredTrips(final List<Event> eventList)
    {
        // get last trips
        boolean anyChanges = false;

        EventAspectFiltering eventAspectFiltering;

        for (final Event e : eventList)
        {
            eventAspectFiltering = e.filterAspect();
            if (eventAspectFiltering.getEventType() == EventAspectFiltering.TriggerEventType.trip_state)
            {
                if (e.scoringAspect().hasDrivingScore())
                {
                    final String thingId = e.getThingId();
                    ScoredTripInfo info = this.tripInfos.get(thingId);
                    if (info == null)
                    {
                        info = new ScoredTripInfo();
                        this.tripInfos.put(thingId, info);
                    }

                    Event lastEvent = this.events.getEvent(info.eventId);
                    // The stored id is replaced when it resolves to no event or when the new event
                    // is strictly newer, so of two events with equal time stamps the one seen
                    // first stays.
                    if (lastEvent == null || e.getTimeStamp().after(lastEvent.getTimeStamp()))
                    {
                        info.eventId = e.getId();
                        anyChanges = true;
                    }
                }
            }
        }

        // if there have been any changes, we need to inform the listeners about our latest trips
        if (anyChanges)
        {
            // Runs once per call however many cars changed, and not at all when nothing changed.
            this.registry.latestScoredTripListeners.visitAll(this.registry.latestScoredTripVisitor);
        }
    }

    public static class ScoredTripInfo
    {
        public String eventId;
    }
}
