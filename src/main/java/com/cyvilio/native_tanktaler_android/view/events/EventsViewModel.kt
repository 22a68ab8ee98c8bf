/*
 * Keeps the event list's filter, which starts unfiltered but limited to the current car, and
 * removes saved location names.
 */
package com.cyvilio.native_tanktaler_android.view.events

import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser

internal class EventsViewModel(
    val analyticsTracker: AnalyticsTracker,
    val coreUser: CoreModuleUser,
    val coreEvents: CoreModuleEvents,
    val coreThings: CoreModuleThings
) : ViewModel() {
    /**
     * currentCarId is read once, when the view model is constructed.
     */
    var filter: EventFilter = EventFilter
        .unFiltered
        .withThingId(coreThings.currentCarId)

    fun removeFilter(name: String) {
        coreUser.removeLocationName(name)

        // Clears the tag only when it named the removed location, so other location tags stay set.
        if (name == filter.locationTag) {
            filter = filter.withLocationTag(null)
        }
    }
}
