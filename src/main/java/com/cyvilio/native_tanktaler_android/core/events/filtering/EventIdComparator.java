/*
 * Orders event ids by their events' time stamps, newest first. Each id is looked up through the
 * provider, which must be a CoreModuleEvents because it is cast to one.
 */
package com.cyvilio.native_tanktaler_android.core.events.filtering;

import androidx.annotation.NonNull;

import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;

import java.util.Comparator;

class EventIdComparator implements Comparator<String>
{
    private final FilteredEventList.IEventProvider provider;

    EventIdComparator(@NonNull final FilteredEventList.IEventProvider provider)
    {
        this.provider = provider;
    }

    @Override
    public final int compare(final String lhsStr, final String rhsStr)
    {
        final Event lhs = ((CoreModuleEvents) this.provider).getEvent(lhsStr);
        final Event rhs = ((CoreModuleEvents) this.provider).getEvent(rhsStr);

        if (lhs == rhs)
        {
            return 0;
        }
        // Ids with no event sort before all others, and two unresolved ids compare equal through
        // the identity check above.
        if (lhs == null)
        {
            return -1;
        }
        if (rhs == null)
        {
            return 1;
        }

        final long leftMillis = lhs.getTimeStamp().getTime();
        final long rightMillis = rhs.getTimeStamp().getTime();

        // The arguments are swapped to reverse the order: times 200 and 100 give -1, which puts
        // 200 first.
        return Long.compare(rightMillis, leftMillis);
    }
}
