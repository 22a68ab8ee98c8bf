/*
 * Turns an EventFilter, an optional end date, a page size and an account id into query parameters,
 * fetches one page of events, and merges it into the client's filtered event list. On success the
 * listener is cast to CoreModuleEvents.LoadEventsListenerImpl to reach the core events
 * implementation. That implementation stores all events, appends the ids its filter accepts,
 * records whether more pages may follow and notifies observers. Errors and failures are logged and
 * only finish the load. All listener work runs on the main dispatcher, and
 * FilteredEventList.recentIds is shared state that is refilled on each successful load.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.FilteredEventList
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.core.events.listener.LoadEventsListener
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering.TriggerEventType
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.ryd.utils.RydLog
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EventRepository.loadEventsInternal(
    filter: EventFilter,
    toDate: Date?,
    limit: Int,
    accountId: String,
    listener: LoadEventsListener?
) {
    // Convert filter to server API func
    val parameters = mutableMapOf<String, String>()
    // TypeFilter.any sends no type filter, so filterEventTypes stays null.
    val isAll = filter.type == TypeFilter.any
    val filterEventTypes = if (isAll) null else {
        var types = filter.type.triggerEventTypes
        if (filter.type == TypeFilter.noticeCategory) {
            // Notices are all trigger types except the listed ones
            val noticeTypes = TriggerEventType.values().toMutableList()
            // For example, if the category lists A and B out of A, B, C and D, the request uses C
            // and D.
            noticeTypes.removeAll(types)
            types = noticeTypes.toTypedArray()
        }
        // A sub-filter without event types leaves the set unchanged, because every
        // TriggerEventType passes the intersection.
        val subEventTypes  = filter.subType.eventTypes ?: TriggerEventType.values()
        types = (types intersect subEventTypes.toSet()).toTypedArray()

        // Server strings X and Y give "triggerEventType:X,Y"; an empty intersection sends only the
        // prefix.
        var filterEventTypes = "triggerEventType:"
        for ((index, value) in types.withIndex()) {
            if (index != 0) {
                filterEventTypes += ","
            }
            filterEventTypes += value.serverString
        }
        filterEventTypes
    }

    // Sub filters 6..13 are the cost categories
    val apiCategory = when (filter.subType.ordinal) {
        in 0..5 -> null
        in 6..13 -> "costCategory"
        else -> throw NoWhenBranchMatchedException()
    }

    // Ordinals 6 to 13 map in order to cost category names, and any ordinal above 13 throws in
    // both whens, so this depends on the sub-filter enum's declaration order.
    val apiCategoryValue = when (filter.subType.ordinal) {
        in 0..5 -> null
        6 -> "PARKING"
        7 -> "CAR_CARE"
        8 -> "CAR_PARTS"
        9 -> "REPAIR"
        10 -> "TAX"
        11 -> "INSURANCE"
        12 -> "LEASING"
        13 -> "MISC"
        else -> throw NoWhenBranchMatchedException()
    }

    // -1 marks an open start, so no "from" parameter is sent.
    val fromDate = if (filter.intervalStart == -1L) null else CalendarUtils.formatServerDate(filter.intervalStart)
    // The earlier of toDate and intervalEnd wins, and a missing side counts as Long.MAX_VALUE. For
    // example, toDate 1000 and intervalEnd 500 send 500.
    val toToDate: String? = if (toDate != null || filter.intervalEnd != -1L)
            CalendarUtils.formatServerDate(min(toDate?.time ?: Long.MAX_VALUE,
                     if (filter.intervalEnd == -1L) Long.MAX_VALUE else filter.intervalEnd))
        else null
    // Null and empty tag strings both omit the "tags" parameter.
    val tags = filter.locationTag.let { if (it.isNullOrEmpty()) null else it }

    parameters["limit"] = limit.toString()
    if (filterEventTypes != null) parameters["filter"] = filterEventTypes
    if (apiCategory != null && apiCategoryValue != null) parameters[apiCategory] = apiCategoryValue
    if (filter.thingId != null) parameters["thingId"] = filter.thingId!!
    parameters["accountId"] = accountId
    if (fromDate != null) parameters["from"] = fromDate
    if (toToDate != null) parameters["to"] = toToDate
    if (tags != null) parameters["tags"] = tags

    when (val apiResult = eventDataService.listEvents(parameters)) {
        is ApiResult.Success -> {
            val events = apiResult.data ?: error("Unexpected null data for successful loading evens list")
            // A full page means more may exist. For example, limit 20 with 20 events keeps paging,
            // while 13 events stops it.
            val hasMoreValues = events.size == limit
            withContext(Dispatchers.Main) {
                listener?.let {
                    // Any other listener type throws ClassCastException here.
                    val impl = it as CoreModuleEvents.LoadEventsListenerImpl
                    val coreEventsImpl = impl.coreEventsImpl
                    val reusedFilter = coreEventsImpl.getOrCreateFilteredList(filter)

                    // Every fetched event reaches the shared lists and scored trips, including
                    // those the filter below rejects.
                    coreEventsImpl.addEventsToLists(events)
                    coreEventsImpl.scoredTripsControl.updateScoredTrips(events)

                    // Snapshot of the ids already in the list, so each event is only added once
                    FilteredEventList.recentIds.clear()
                    FilteredEventList.recentIds.addAll(reusedFilter.eventIds)

                    // Not all events from the backend are belonging to our filter so this could be zero
                    var newEntries = 0
                    // Only accepted events whose ids were absent before this page are appended,
                    // and clearing sorted leaves ordering to later code.
                    events.forEach { event ->
                        if (reusedFilter.filter.accepts(event) &&
                                !FilteredEventList.recentIds.contains(event.id)) {
                            newEntries++
                            reusedFilter.eventIds.add(event.id)
                            reusedFilter.sorted = false
                        }
                    }
                    if (newEntries == 0) {
                        RydLog.logWarning("Did not add any new events from update(${reusedFilter.filter})! Forced refresh? Duplicate tail requests?")
                    }

                    // The list stays active only while full pages keep arriving.
                    reusedFilter.active = hasMoreValues

                    RydLog.logDebug(impl, "Load request complete for filter: " +
                            "\n${filter}" +
                            "\nNow entries: ${reusedFilter.eventIds.size}" +
                            "\nRequest until: ${toDate}" +
                            "\nPossibly more events: ${reusedFilter.eventIds.size > 0 && reusedFilter.active}")

                    coreEventsImpl.notifyEventsUpdated()

                    // This finishes with the listener's own untilDate, whereas the error branches
                    // pass this call's toDate.
                    impl.onLoadFinished(filter, impl.untilDate, impl.callback)
                }
            }
        }
        is ApiResult.Error -> {
            // The filtered list and its active flag stay untouched, and a null listener makes this
            // silent.
            RydLog.logError("EventRepository", "Unexpected error when getting events: ${apiResult.statusCode}")
            withContext(Dispatchers.Main) {
                (listener as CoreModuleEvents.LoadEventsListenerImpl?)?.let { impl ->
                    impl.onLoadFinished(filter, toDate, impl.callback)
                }
            }
        }
        is ApiResult.Failure -> {
            RydLog.logError("EventRepository", "Unable to load events : ${apiResult.throwable}")
            withContext(Dispatchers.Main) {
                (listener as CoreModuleEvents.LoadEventsListenerImpl?)?.let { impl ->
                    impl.onLoadFinished(filter, toDate, impl.callback)
                }
            }
        }
    }
}
