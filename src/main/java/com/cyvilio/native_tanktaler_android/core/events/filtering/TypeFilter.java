/*
 * Lists the top-level event categories a filter can select, each mapped to the trigger event types
 * it covers, and decides through matches whether an event's trigger type belongs to a category.
 * The order of the constants matters, because EventFilter stores them by ordinal in Bundles.
 */
package com.cyvilio.native_tanktaler_android.core.events.filtering;

import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.ryd.utils.ArrayUtils;

public enum TypeFilter
{
    any,
    trip(EventAspectFiltering.TriggerEventType.trip_state),

    costCategory(
            EventAspectFiltering.TriggerEventType.fuel_top_up,
            EventAspectFiltering.TriggerEventType.topup_reminder,
            EventAspectFiltering.TriggerEventType.cost),

    top_up_reminder(EventAspectFiltering.TriggerEventType.topup_reminder),
    fuel_top_up(EventAspectFiltering.TriggerEventType.fuel_top_up),

    warningCategory(
            EventAspectFiltering.TriggerEventType.dtc,
            EventAspectFiltering.TriggerEventType.battery_low,
            EventAspectFiltering.TriggerEventType.battery_high),

    dtcs(EventAspectFiltering.TriggerEventType.dtc),
    noticeCategory(
            EventAspectFiltering.TriggerEventType.trip_state,
            EventAspectFiltering.TriggerEventType.cost,
            EventAspectFiltering.TriggerEventType.fuel_top_up,
            EventAspectFiltering.TriggerEventType.topup_reminder,
            EventAspectFiltering.TriggerEventType.dtc,
            EventAspectFiltering.TriggerEventType.battery_low,
            EventAspectFiltering.TriggerEventType.battery_high);

    /**
     * Empty for any, whose matches returns true without reading it.
     */
    public final EventAspectFiltering.TriggerEventType[] triggerEventTypes;

    TypeFilter(EventAspectFiltering.TriggerEventType... eventTypes)
    {
        this.triggerEventTypes = eventTypes;
    }

    public final boolean matches(EventAspectFiltering.TriggerEventType eventType)
    {
        if (this == any)
        {
            return true;
        }
        else if (this == TypeFilter.noticeCategory)
        {
            // noticeCategory lists every trigger type but matches by exclusion, so it accepts only
            // event types outside that list.
            return !ArrayUtils.contains(eventType, this.triggerEventTypes);
        }
        else
        {
            // A plain membership test: costCategory, for example, matches cost, fuel_top_up and
            // topup_reminder events and nothing else.
            return ArrayUtils.contains(eventType, this.triggerEventTypes);
        }
    }
}
