/*
 * Describes a fixed set of event criteria (type category, sub-type, thing id, time window,
 * location name) and tests an event against all of them at once. Changes go through the with*
 * methods, which return this when nothing changes and a new instance otherwise, so instances are
 * never modified and compare by value. A filter can be stored in an Android Bundle through
 * toBundle and fromBundle, or as JSON through the annotated serializer. Both readers start from
 * DEFAULT and apply the type before the sub-type, because the sub-type is checked against the
 * current type.
 */
package com.cyvilio.native_tanktaler_android.core.events.filtering;

import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.ArrayUtils;

/**
 * An event filter based on a number of criteria.
 * All events added to the filter also must fulfill all other criteria
 * that have been set in this filter!
 */
@JsonSerialize (using = EventFilterDeSerializer.Serializer.class)
@JsonDeserialize(using = EventFilterDeSerializer.Deserializer.class)
public class EventFilter
{
    // Matches every event: any type, no sub-type, all cars, -1 for both time bounds (unbounded)
    // and no location tag.
    public final static EventFilter DEFAULT = new EventFilter(
            TypeFilter.any,
            TypeSubFilter.none,
            null,
            -1,
            -1,
            null);

    public final TypeFilter    type;
    public final TypeSubFilter subType;
    @Nullable
    public final String        thingId;
    // Epoch milliseconds, compared with the event's time stamp; -1 turns the bound off.
    public final long          intervalStart;
    public final long          intervalEnd;
    @Nullable
    public final String        locationTag;

    public EventFilter(
            final TypeFilter    type,
            final TypeSubFilter subType,
            @Nullable final String        thingId,
            final long          intervalStart,
            final long          intervalEnd,
            @Nullable final String        locationTag)
    {
        this.type = type;
        this.subType = subType;
        this.thingId = thingId;
        this.intervalStart = intervalStart;
        this.intervalEnd = intervalEnd;
        this.locationTag = locationTag;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || this.getClass() != o.getClass())
        {
            return false;
        }

        final EventFilter that = (EventFilter) o;

        if (this.intervalStart != that.intervalStart)
        {
            return false;
        }
        if (this.intervalEnd != that.intervalEnd)
        {
            return false;
        }
        if (this.type != that.type)
        {
            return false;
        }
        if (this.subType != that.subType)
        {
            return false;
        }
        if (this.thingId != null ? !this.thingId.equals(that.thingId) : that.thingId != null)
        {
            return false;
        }
        return this.locationTag != null ? this.locationTag.equals(that.locationTag) : that.locationTag == null;
    }

    @Override
    public final int hashCode()
    {
        int result = this.type.hashCode();
        result = 31 * result + this.subType.hashCode();
        result = 31 * result + (this.thingId != null ? this.thingId.hashCode() : 0);
        // Folds each 64-bit value into 32 bits by XOR of its high and low halves, the same result
        // Long.hashCode gives.
        result = 31 * result + (int) (this.intervalStart ^ (this.intervalStart >>> 32));
        result = 31 * result + (int) (this.intervalEnd ^ (this.intervalEnd >>> 32));
        result = 31 * result + (this.locationTag != null ? this.locationTag.hashCode() : 0);
        return result;
    }

    public final EventFilter withType(final TypeFilter type)
    {
        if (type == this.type)
        {
            return this;
        }

        // Changing the type resets the sub-type to none and drops the location tag, because a
        // sub-type chosen for the old type may not fit the new one; thing id and interval are
        // kept.
        return new EventFilter(type, TypeSubFilter.none, this.thingId, this.intervalStart, this.intervalEnd, null);
    }

    public final EventFilter withSubType(final TypeSubFilter subType)
    {
        // check if we can assign the new sub type for the current filter
        final boolean acceptedForCurrentFilter = subType.typeFilters.length < 1
                || ArrayUtils.contains(this.type, subType.typeFilters);

        // if we cannot assign the new sub filter, we will not assign it.
        if (!acceptedForCurrentFilter)
        {
            // Refusal is silent: the caller gets the unchanged filter back, not an error.
            return this;
        }

        return new EventFilter(this.type, subType, this.thingId, this.intervalStart, this.intervalEnd, this.locationTag);
    }

    public final EventFilter withThingId(final String thingId)
    {
        if (StringUtils.areEqual(this.thingId, thingId))
        {
            return this;
        }

        return new EventFilter(this.type, this.subType, thingId, this.intervalStart, this.intervalEnd, this.locationTag);
    }

    public final EventFilter withTimeInterval(long intervalStart, long intervalEnd)
    {
        // This equality check runs on the raw arguments, before the today adjustment below.
        if (intervalStart == this.intervalStart && intervalEnd == this.intervalEnd)
        {
            return this;
        }

        // If either bound lies on the current day, as DateUtils.isToday judges by the device clock
        // and time zone, the end bound becomes -1, which leaves the interval open up to the
        // present; the start is kept as given.
        if (DateUtils.isToday(intervalStart))
        {
            intervalEnd = -1;
        }

        if (DateUtils.isToday(intervalEnd))
        {
            intervalEnd = -1;
        }

        return new EventFilter(this.type, this.subType, this.thingId, intervalStart, intervalEnd, this.locationTag);
    }

    public final EventFilter withLocationTag(final String locationTag)
    {
        if (StringUtils.areEqual(this.locationTag, locationTag))
        {
            return this;
        }

        return new EventFilter(this.type, this.subType, this.thingId, this.intervalStart, this.intervalEnd, locationTag);
    }

    public final boolean accepts(final Event e)
    {
        // check the event type
        if (!this.type.matches(e.filterAspect().getEventType()))
        {
            return false;
        }
        boolean ok;

        // check the sub filter
        ok = this.subType.acceptor == null || this.subType.acceptor.accepts(e);
        if (!ok)
        {
            return false;
        }

        // check the car
        if (!StringUtils.isEmpty(e.getThingId()))
        {
            // An event with no thing id passes the car check whatever thingId is set, and a filter
            // with an empty thingId accepts every car.
            if (!StringUtils.isEmpty(this.thingId) && !this.thingId.equals(e.getThingId()))
            {
                return false;
            }
        }

        // check the start time
        if (this.intervalStart != -1
                && e.getTimeStamp().getTime() < this.intervalStart)
        {
            // Both bounds are inclusive: an event stamped exactly at intervalStart or intervalEnd
            // is kept.
            return false;
        }

        // check the end time
        if (this.intervalEnd != -1
                && e.getTimeStamp().getTime() > this.intervalEnd)
        {
            return false;
        }

        // A location tag matches when it equals the name of the trip's start location or end
        // location; with no tag set, the event skips this check.
        if (!StringUtils.isEmpty(this.locationTag))
        {
            Location location;

            location = e.tripAspect().getStartLocation();
            final boolean startLocationMatches = location != null && StringUtils.areEqual(location.getName(), this.locationTag);

            location = e.tripAspect().getEndLocation();
            final boolean endLocationMatches = location != null && StringUtils.areEqual(location.getName(), this.locationTag);

            if (!(startLocationMatches || endLocationMatches))
            {
                return false;
            }
        }

        return true;
    }

    public final Bundle toBundle()
    {
        final Bundle bundle = new Bundle();
        // Type and sub-type are stored by enum ordinal, so reordering either enum changes what
        // stored bundles mean when they are read back.
        bundle.putInt("filter_type", this.type.ordinal());
        bundle.putInt("filter_sub_type", this.subType.ordinal());

        // Null fields are left out of the bundle and come back as null from getString in
        // fromBundle.
        if (this.thingId != null)
        {
            bundle.putString("filter_thingId", this.thingId);
        }

        if (this.locationTag != null)
        {
            bundle.putString("filter_loacation_tag", this.locationTag);
        }

        bundle.putLong("filter_time_interval_start", this.intervalStart);
        bundle.putLong("filter_time_interval_end", this.intervalEnd);

        return bundle;
    }

    public static EventFilter fromBundle(final Bundle bundle)
    {
        if (bundle == null)
        {
            return EventFilter.DEFAULT;
        }

        // Fields are applied in a fixed order: type first, because withType resets the sub-type
        // and the location tag, then the sub-type, which is checked against that type.
        EventFilter filter = EventFilter.DEFAULT;
        //noinspection ConstantConditions
        int typeOrdinal = bundle.getInt("filter_type", TypeFilter.any.ordinal());

        // Out-of-range ordinals are ignored and the default is kept; an ordinal of 99, for
        // example, leaves the type at any.
        final boolean ok = typeOrdinal >= 0 && typeOrdinal <= TypeFilter.values().length - 1;
        if (ok)
        {
            filter = filter.withType(TypeFilter.values()[typeOrdinal]);
        }

        final int subTypeOrdinal = bundle.getInt("filter_sub_type", TypeSubFilter.none.ordinal());
        if (subTypeOrdinal >= 0 && subTypeOrdinal <= TypeSubFilter.values().length - 1)
        {
            filter = filter.withSubType(TypeSubFilter.values()[subTypeOrdinal]);
        }

        @Nullable final String thingId = bundle.getString("filter_thingId");
        if (thingId != null)
        {
            filter = filter.withThingId(thingId);
        }

        @Nullable final String locationTag = bundle.getString("filter_loacation_tag");
        //noinspection ConstantConditions
        if (locationTag != null)
        {
            filter = filter.withLocationTag(locationTag);
        }

        //noinspection ConstantConditions
        final long intervalStart = bundle.getLong("filter_time_interval_start", -1);
        final long intervalEnd = bundle.getLong("filter_time_interval_end", -1);

        // Missing bounds default to -1, and the interval goes through withTimeInterval, so a bound
        // that falls on today clears the end.
        return filter.withTimeInterval(intervalStart, intervalEnd);
    }

    @NonNull
    @Override
    public final String toString()
    {
        // Builds a short debug text with car, type, sub-type and location tag; the time interval
        // is not included.
        final StringBuilder sb = new StringBuilder();
        sb.append("(");

        sb.append(StringUtils.isEmpty(this.thingId) ? "-all cars-" : this.thingId);
        sb.append(", type: ");

        sb.append(this.type.name());
        sb.append(", subtype ");
        sb.append(this.subType.name());

        sb.append(", locTag: ");
        sb.append(StringUtils.isEmpty(this.locationTag) ? "-all locs-" : this.locationTag);
        sb.append(")");

        return sb.toString();
    }
}
