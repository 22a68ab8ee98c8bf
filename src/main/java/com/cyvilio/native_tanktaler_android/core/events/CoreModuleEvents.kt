/*
 * Keeps an in-memory cache of events keyed by id, plus one FilteredEventList of ordered ids per
 * EventFilter, and sends every load and edit through EventRepository. Each loadEvents call raises
 * a pending counter on its list: count for newest batches, offset for older pages.
 * LoadEventsListenerImpl.onLoadFinished lowers it again, and when both reach zero the filter is
 * unblocked and change listeners are visited. Server answers from add, modify, send and delete
 * calls patch eventsById and every list in place before the caller's weakly held listener hears
 * the result. Push messages and account changes trigger reloads or mark lists as stale. init must
 * run first because it sets the lateinit collaborators that the other methods use.
 */
package com.cyvilio.native_tanktaler_android.core.events

import android.graphics.Bitmap
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.FilteredEventList
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteCostEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.LoadEventsListener
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpListener
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpReceiptListener
import com.cyvilio.native_tanktaler_android.core.events.listener.ModifyTopUpListener
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.PictureUploadControl
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener
import com.cyvilio.native_tanktaler_android.core.listeners.IPushMessageListener
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.event.CostEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTrip
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse
import com.cyvilio.native_tanktaler_android.core.model.event.ModifyTopUpParameters
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach
import com.cyvilio.native_tanktaler_android.core.model.event.SendTopUpEventParameters
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import com.cyvilio.native_tanktaler_android.core.events.listener.CategorizeTripEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.UnMergeTripsListener
import com.cyvilio.native_tanktaler_android.core.events.listener.MergeTripsListener
import com.cyvilio.native_tanktaler_android.core.model.event.MergeTripParameters
import com.cyvilio.native_tanktaler_android.core.model.event.CategorizeTripEventParameters
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Passes itself as the IEventProvider to FilteredEventList.getSortedIds and addNewEvents, so the
 * lists work on ids while this class supplies the Event objects.
 */
open class CoreModuleEvents : ICoreModule, IPushMessageListener, IAccountListener, FilteredEventList.IEventProvider {

    /**
     * These lateinit fields are assigned in init; calling start, loadEvents or any request method
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var core: Core
    lateinit var coreRegistry: CoreRegistry

    lateinit var eventRepository: EventRepository
    lateinit var scoredTripsControl: ScoredTripsControl
    lateinit var pictureUploadControl: PictureUploadControl

    /**
     * Used for the delayed reloads after a top-up modification (500 ms) and after sending a top-up
     * (TOP_UP_REFRESH_DELAY_MS).
     */
    val handler = TTHandler()

    //
    // INTERNAL DATA
    //
    val eventsById = HashMap<String, Event>()
    /**
     * Holds at most one list per distinct filter, created lazily by getOrCreateFilteredList; the
     * capacity of 3 is only an initial size.
     */
    val filteredListsByFilter = HashMap<EventFilter, FilteredEventList>(3)
    /**
     * Only older-page loads (a non-null startDate) add a filter here; onLoadFinished removes it
     * once both of the list's pending counters are back to zero.
     */
    val pendingLoadFilters = HashSet<EventFilter>(3) // Tracks and blocks multiple loads of the same filter
    /**
     * Ids in this set are hidden by getEvent and stripped from getFilteredEventIds even while
     * their events are still cached; stop empties it.
     */
    val deletedEventIds = HashSet<String>()


    /**
     * Drops all lists and cached events, then requests the newest batch per car; listeners are
     * notified right after the requests are issued, not when their results arrive.
     */
    fun refresh() {
        filteredListsByFilter.clear()
        eventsById.clear()
        loadEventsForAllCars()
        notifyEventsUpdated()
    }

    /**
     * Each car gets the DEFAULT filter narrowed to its thing id and a request for the newest 40
     * events, because startDate is null.
     */
    fun loadEventsForAllCars() {
        for (id in Core.instance.carThingIds) {
            val filter = EventFilter.DEFAULT.withThingId(id)
            val list = getOrCreateFilteredList(filter)
            loadEvents(list, null, 40, null)
        }
    }

    /**
     * Hidden ids return null before the cache is read; for all other ids,
     * pictureUploadControl.updateEventPictures is applied to the looked-up event, which can be
     * null, before it is returned.
     */
    fun getEvent(id: String?): Event? {
        if (deletedEventIds.contains(id)) {
            return null
        }

        val event = eventsById[id]
        pictureUploadControl.updateEventPictures(event)

        return event
    }

    /**
     * Returns the ids known now and, if the list is stale, starts a background reload whose
     * results arrive later. A new list, or one reset by a push message, has timestamp 0, so now -
     * 0 always exceeds the 180000 ms interval and triggers a load.
     */
    fun getFilteredEventIds(filter: EventFilter): ArrayList<String> {
        val list = getOrCreateFilteredList(filter)

        // Check if we have loaded this filter within the last 3 minutes.
        // Trigger a silent update if not
        val now = System.currentTimeMillis()
        if (now - list.timestamp > RECENT_LOAD_INTERVAL_MS) {
            loadEvents(list, null, 40, null)
        }

        val sortedIds = list.getSortedIds(this)
        if (deletedEventIds.size > 0) {
            sortedIds.removeAll(deletedEventIds)
        }
        return sortedIds
    }

    /**
     * Lists are keyed by the filter value, so equal filters built separately share one list and
     * its pending counters.
     */
    fun getOrCreateFilteredList(filter: EventFilter): FilteredEventList {
        var list = filteredListsByFilter[filter]
        if (list == null) {
            list = FilteredEventList(filter)
            filteredListsByFilter[filter] = list
        }
        return list
    }

    /**
     * Paging is refused while an older-page load for this filter is pending, and also when the
     * list is empty or inactive. Otherwise the last id in sorted order supplies the timestamp from
     * which the next 40 events are requested.
     */
    fun loadPreviousEvents(filter: EventFilter) {
        if (pendingLoadFilters.contains(filter)) {
            return // Already loading previous events for this filter
        }

        val list = getOrCreateFilteredList(filter)
        if (!(list.eventIds.size > 0 && list.active)) {
            return
        }

        val ids = list.getSortedIds(this)
        if (ids.size <= 0) {
            return
        }

        // Passing a non-null date makes loadEvents register the filter in pendingLoadFilters,
        // which blocks repeated calls until that page finishes.
        val topmostEvent = getEvent(ids[ids.size - 1])
        if (topmostEvent != null) {
            loadEvents(list, topmostEvent.timeStamp, 40, null)
        }
    }

    /**
     * Resets every cache, every pending marker and the picture upload queues, so a later start
     * begins from empty state.
     */
    override fun stop() {
        eventsById.clear()
        filteredListsByFilter.clear()
        deletedEventIds.clear()
        pendingLoadFilters.clear()
        pictureUploadControl.pendingUploads.clear()
        pictureUploadControl.pendingDeletes.clear()
        pictureUploadControl.uploadedImageIds.clear()
        pictureUploadControl.prunePictureFiles()
        pictureUploadControl.uploadInProgress = false
    }

    /**
     * EventRepository is resolved through Koin, while both controls are built here with references
     * to this module and its registry, so init must precede start.
     */
    override fun init(dependencies: CoreModuleDependencies) {
        core = dependencies.core
        coreRegistry = dependencies.registry
        eventRepository = KoinJavaComponent.get(EventRepository::class.java)
        scoredTripsControl = ScoredTripsControl(this, coreRegistry)
        pictureUploadControl = PictureUploadControl(dependencies, eventRepository)
    }

    /**
     * Rebuilds scored trip info from whatever is cached, resumes picture uploads and subscribes to
     * account changes.
     */
    override fun start() {
        scoredTripsControl.updateScoredTrips(ArrayList(eventsById.values))
        pictureUploadControl.prunePictureFiles()
        pictureUploadControl.uploadNextPicture()
        coreRegistry.accountListeners.add(this)
        // The result is discarded; the call matters because getFilteredEventIds creates the fuel
        // top-up list and starts its load.
        shouldAskForOdometer()

        // Silently refresh the event lists of all cars with a little bit of delay
        TTHandler().postDelayed({
            RydLog.logInfo("Triggering pre-loading of event lists for all cars...")
            for (id in core.carThingIds) {
                val filter = EventFilter.DEFAULT.withThingId(id)
                getFilteredEventIds(filter)
            }
        }, 250)
    }

    override fun destroy() {}

    /** Another account's events are not this one's: the lists are loaded afresh. */
    override fun onAccountChanged() {
        refresh()
    }

    override fun onPushMessage(type: PushNotificationType, message: PushMessage) {
        // Dispatch goes by enum ordinal, so reordering or inserting PushNotificationType constants
        // changes which branch a message takes.
        when (type.ordinal) {
            // For these updates we just update all relevant events
            1, 2, 14, 17, 19, 22, 26 -> {
                loadEventsForAllCars()
            }
            // Scored trip messages reload the trips of the car.
            15, 16 -> {
                // The message's car field is used as the thing id, and only that car's trip list
                // is reloaded.
                val filter = EventFilter.DEFAULT.withThingId(message.car).withType(TypeFilter.trip)
                loadEvents(getOrCreateFilteredList(filter), null, 40, null)
            }
            // Events for certain filters likely get outdated, we reset the load timestamp of the
            // filters so that they are reloaded on the next access.
            3, 4 -> {
                for (list in filteredListsByFilter.values) {
                    // A zero timestamp makes the next getFilteredEventIds call for each list see
                    // it as stale and reload it.
                    list.timestamp = 0L
                }
            }
        }
    }

    /**
     * Calls getFilteredEventIds only for its side effect of creating or refreshing the car's trip
     * list. If no ScoredTripInfo exists for the thing id, an empty one is stored, and the result
     * is whatever getEvent returns for its eventId.
     */
    fun getScoredTrip(thingId: String?): Event? {
        getFilteredEventIds(EventFilter.DEFAULT.withThingId(thingId).withType(TypeFilter.trip))
        var scoredTripInfo = scoredTripsControl.tripInfos[thingId]
        if (scoredTripInfo == null) {
            scoredTripInfo = ScoredTripsControl.ScoredTripInfo()
            scoredTripsControl.tripInfos[thingId] = scoredTripInfo
        }
        return getEvent(scoredTripInfo.eventId)
    }

    fun notifyEventsUpdated() = coreRegistry.eventListeners.visitAll(coreRegistry.eventDataVisitor)

    /**
     * Carries the requested start date and completion callback of a single loadEvents request;
     * coreEventsImpl exposes the enclosing module.
     */
    inner class LoadEventsListenerImpl constructor(val untilDate: Date?, val callback: Runnable?) :
        LoadEventsListener {
        val coreEventsImpl: CoreModuleEvents get() = this@CoreModuleEvents

        // A null endDate marks a newest-batch load, which lowers count; any other value lowers
        // offset. max keeps both at zero or above. Example: two newest loads and one page load
        // leave count 2 and offset 1; after three finishes both are 0, the filter is unblocked and
        // the change visitor runs once. doOnComplete runs on every finish.
        fun onLoadFinished(filter: EventFilter, endDate: Date?, doOnComplete: Runnable?) {
            val list = getOrCreateFilteredList(filter)
            if (endDate == null) {
                list.count = max(list.count - 1, 0)
            } else {
                list.offset = max(list.offset - 1, 0)
            }

            if (!(list.count > 0) && !(list.offset > 0)) {
                // No more pending loads, allow the next request.
                pendingLoadFilters.remove(filter)
                coreRegistry.eventListeners.visitAll(coreRegistry.eventChangeVisitor)
            }

            doOnComplete?.run()
        }
    }

    /**
     * The timestamp is set before the account check, so even without an account the list counts as
     * freshly loaded for three minutes and the method returns without a request.
     */
    fun loadEvents(list: FilteredEventList, startDate: Date?, batchSize: Int, onComplete: Runnable?) {
        list.timestamp = System.currentTimeMillis()
        val authInfo = core.account.getAccount() ?: return

        if (startDate != null) {
            pendingLoadFilters.add(list.filter)
        }

        // Manually track the number of pending load requests
        val newList = getOrCreateFilteredList(list.filter)
        // Despite its name, this is true when loads are already pending. The change visitor
        // therefore fires only on the step from zero to one pending load, mirroring the single
        // notification in onLoadFinished when the count drops back to zero.
        val hadDataPreviously = newList.count > 0 || newList.offset > 0
        if (startDate == null) {
            ++newList.count
        } else {
            ++newList.offset
        }
        if (!hadDataPreviously) {
            coreRegistry.eventListeners.visitAll(coreRegistry.eventChangeVisitor)
        }

        // Send the request with our listener
        val listener = LoadEventsListenerImpl(startDate, onComplete)
        // The request is tied to the current account's id; the completion path runs through
        // LoadEventsListenerImpl.onLoadFinished.
        eventRepository.loadEvents(list.filter, startDate, batchSize, authInfo.id, listener)
    }

    /**
     * The whole batch goes into the cache before any list sees it; each list's addNewEvents
     * decides which events belong to its filter.
     */
    internal fun addEventsToLists(events: List<Event>) {
        for (event in events) {
            eventsById[event.id] = event
        }
        for (list in filteredListsByFilter.values) {
            list.addNewEvents(this, events)
        }
    }

    /**
     * Wraps a single event so it can go through the same per-list addNewEvents path as a batch.
     */
    private fun addEventToLists(event: Event) {
        eventsById[event.id] = event
        val events = ArrayList<Event>()
        events.add(event)
        for (list in filteredListsByFilter.values) {
            list.addNewEvents(this, events)
        }
    }

    fun getTripAspect(id: String?): EventAspectTrip? {
        return getEvent(id)?.tripAspect()
    }

    /**
     * Returns false once a non-lite top-up is found, null while newest-batch loads for the filter
     * are still pending, and true otherwise. On the first call for a new filter,
     * getFilteredEventIds starts a load, so count becomes 1 (with an account signed in) and the
     * result is null until that load finishes.
     */
    fun shouldAskForOdometer(thingId: String? = null, beforeEvent: String? = null): Boolean? {
        //
        // Get top up events that happened
        // - for a given car
        // - before a given event
        // If there is one that is not a lite mode top up, don't ask.
        //
        var filter = EventFilter.DEFAULT.withType(TypeFilter.fuel_top_up)
        if (!StringUtils.isEmpty(thingId)) {
            filter = filter.withThingId(thingId)
        }

        val event = getEvent(beforeEvent)
        if (event != null) {
            // The upper bound is the event's time minus one millisecond, so the event itself is
            // excluded; an event at 1000 ms limits the search to 999 ms.
            filter = filter.withTimeInterval(-1, event.timeStamp.time - 1)
        }

        val ids = getFilteredEventIds(filter)
        for (id in ids) {
            val lapModeTopUp = getEvent(id)
            if (lapModeTopUp != null && !lapModeTopUp.topUpAspect().isLiteModeTopUp) {
                return false
            }
        }

        // If we're still loading previous events we can't say anything about it yet.
        val newList = getOrCreateFilteredList(filter)
        // Only count, the newest-batch counter, is checked here; pending older-page loads do not
        // turn the answer into null.
        if (newList.count > 0) {
            // return null as long as we're loading more - the request will update the events in the background.
            RydLog.logInfo(this, "Still loading previous events.")
            return null
        }

        RydLog.logInfo(
            this,
            "No longer loading earlier events and no previous dongle event found -> ASK the user for odometer."
        )
        return true
    }

    fun addCostEvent(costType: EventAspectCost.CostType, parameters: CostEventParameters, listener: CostEventListener?) {
        // Holding the listener weakly means a pending request does not keep it alive; if it has
        // been collected, the result is applied locally and then dropped.
        val weakRef = WeakReference(listener)

        eventRepository.scopeProvider.scope.launch { eventRepository.addCostEvent(costType, parameters, object : CostEventListener {
            override fun onSuccess(response: EventServerResponse) {
                val event = response?.thisEvent
                val removed: List<String>? = response?.deleted
                val added = response?.added
                // Local state is patched before the listener is called: the answered event and any
                // added events are cached and listed, and ids the server reports as deleted are
                // removed from every list and from the cache.
                event?.let { addEventToLists(it) }
                added?.let { addEventsToLists(it) }
                if (removed != null) {
                    for (list in filteredListsByFilter.values) {
                        list.removeIds(removed)
                    }
                    for (id in removed) {
                        eventsById.remove(id)
                    }
                }
                weakRef.get()?.onSuccess(response)
            }

            override fun onError(error: ErrorCode?) {
                weakRef.get()?.onError(error)
            }
        }) }
    }

    fun modifyTopUpEvent(eventId: String, parameters: ModifyTopUpParameters, listener: ModifyTopUpListener?) {
        val weakRef = WeakReference(listener)

        eventRepository.scopeProvider.scope.launch { eventRepository.modifyTopUpEvent(eventId, parameters, object : ModifyTopUpListener {
            override fun onModified(eventId: String) {
                // Reload the events once the server has processed the change
                handler.postDelayed({ loadEventsForAllCars() }, 500)

                // Pre-modify the event locally until the next load.
                val event = getEvent(eventId)
                val topUp = event?.topUpAspect()
                if (topUp == null) {
                    RydLog.logWarning(this@CoreModuleEvents, "Can't pre-execute changes to missing event: $eventId")
                } else {
                    // Pre-apply things that we modified for the server
                    if (parameters.fuelTopUpAmount != null) {
                        topUp.setFuelTopUpAmount(parameters.fuelTopUpAmount!!)
                    }
                    if (parameters.price != null) {
                        // The price is converted with toLong() and divided by 1000.0 before being
                        // set; for example, 1599 becomes 1.599.
                        topUp.setFuelTopUpPrice(parameters.price!!.toLong() / 1000.0)
                    }
                    if (parameters.tankIsFull != null) {
                        topUp.setTankWasFull(parameters.tankIsFull!!)
                    }
                }
                weakRef.get()?.onModified(eventId)
            }

            override fun onModifyFailed(eventId: String, error: ErrorCode?) {
                weakRef.get()?.onModifyFailed(eventId, error)
            }
        }) }
    }

    fun modifyCostEvent(
        listener: CostEventListener?,
        parameters: CostEventParameters,
        reach: RecurringEventModificationReach,
        eventId: String
    ) {
        val weakRef = WeakReference(listener)

        // The reach value tells the repository how far the change applies to a recurring event;
        // the response is merged the same way as in addCostEvent.
        eventRepository.scopeProvider.scope.launch { eventRepository.modifyCostEvent(eventId, reach, parameters, object : CostEventListener {
            override fun onSuccess(response: EventServerResponse) {
                var event: Event?
                val removed: List<String>?
                var added: List<Event>?
                event = response?.thisEvent
                removed = response?.deleted
                added = response?.added
                if (event != null) {
                    addEventToLists(event)
                }
                if (added != null) {
                    addEventsToLists(added)
                }
                if (removed != null) {
                    for (list in filteredListsByFilter.values) {
                        list.removeIds(removed)
                    }
                }
                weakRef.get()?.onSuccess(response)
            }

            override fun onError(error: ErrorCode?) {
                weakRef.get()?.onError(error)
            }
        }) }
    }

    fun sendTopUpEvent(parameters: SendTopUpEventParameters, uid: String?, listener: SendTopUpListener?) {
        // Without an account, the method returns without a request and without calling the
        // listener.
        if (core.account.getAccount() == null) {
            return
        }
        val weakRef = WeakReference(listener)
        eventRepository.scopeProvider.scope.launch { eventRepository.sendTopUpEvent(parameters, object : SendTopUpListener {
            override fun onSent(response: EventServerResponse) {
                // Update internal data
                val event = response?.thisEvent // can be null
                val added = response?.added
                event?.let { addEventToLists(it) }
                added?.let { addEventsToLists(it) }
                weakRef.get()?.onSent(response)
                // After a successful send, list entries whose top-up uid equals the uid passed in
                // are dropped. sorted is set to false so the list re-sorts on its next read.
                for (list in filteredListsByFilter.values) {
                    // Iterating from the end lets removeAt run without shifting the indices that
                    // are still to be visited.
                    for (i in list.eventIds.size - 1 downTo 0) {
                        val queuedEvent = getEvent(list.eventIds[i])
                        if (queuedEvent == null) {
                            continue
                        }
                        if (StringUtils.areEqual(uid, queuedEvent.topUpAspect().getUid())) {
                            list.eventIds.removeAt(i)
                            list.sorted = false
                        }
                    }
                }

                // Retrigger the load of the newest events a little bit later
                handler.postDelayed(
                    {
                        // The event captured from the response picks the scope of the reload: one
                        // car's fuel top-up list if it is present, otherwise every car.
                        if (event == null) {
                            // No event in the response, just refresh for _all_ cars
                            loadEventsForAllCars()
                        } else {
                            // We have a top up for a specific car id, refresh that one only
                            val filter = EventFilter.DEFAULT.withThingId(event.thingId).withType(TypeFilter.fuel_top_up)
                            val list = getOrCreateFilteredList(filter)
                            loadEvents(list, null, 40, null)
                        }
                    }, TOP_UP_REFRESH_DELAY_MS
                )
            }

            override fun onSendFailed(error: ErrorCode?) {
                weakRef.get()?.onSendFailed(error)
            }
        }) }
    }

    fun sendTopUpReceipt(tcoReceiptUid: String, receiptImage: Bitmap?, listener: SendTopUpReceiptListener) {
        val weakRef = WeakReference(listener)
        // convert bitmap to file for uploading
        var file = File(pictureUploadControl.context.cacheDir, "ReceiptFile")
        try {
            file.createNewFile()
            val bos = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 0 does not change the output.
            receiptImage!!.compress(Bitmap.CompressFormat.PNG, 0, bos)
            val bitmapData = bos.toByteArray()
            val fos = FileOutputStream(file)
            fos.write(bitmapData)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            RydLog.logWarning("Receipt image file not found:" + e.message)
        } catch (e: IOException) {
            RydLog.logWarning("Receipt image file error converting bitmap to file: " + e.message)
        }
        eventRepository.scopeProvider.scope.launch { eventRepository.sendTopUpReceipt(file, tcoReceiptUid, object : SendTopUpReceiptListener {
            override fun onReceiptSent(tcoReceiptUid: String, imageUid: String) {
                // The receipt uid is used as the event id for the lookup; if the event is not
                // cached, only a warning is logged, and the listener and notification still run.
                val event = getEvent(tcoReceiptUid)
                if (event == null) {
                    RydLog.logWarning(
                        this,
                        "Can not pre-set changes after receipt upload: Event not found (just created?)!"
                    )
                } else {
                    event.topUpAspect().presetReceiptUploaded(imageUid)
                }
                weakRef.get()?.onReceiptSent(tcoReceiptUid, imageUid)
                // Update our event lists.
                notifyEventsUpdated()
            }

            override fun onReceiptFailed() {
                weakRef.get()?.onReceiptFailed()
            }
        }) }
    }

    fun deleteCostEvent(eventId: String, reach: RecurringEventModificationReach, listener: DeleteEventListener?) {
        val weakRef = WeakReference(listener)
        // Unlike the other requests, this one is called directly rather than launched in the
        // repository scope.
        eventRepository.deleteCostEvent(eventId, reach, object : DeleteCostEventListener {
            override fun onDeleted(eventId: String?) {
                // Update our event lists
                val eventIds = ArrayList<String>()
                eventIds.add(eventId!!)
                for (list in filteredListsByFilter.values) {
                    list.removeIds(eventIds)
                }
                eventsById.remove(eventId)
                notifyEventsUpdated()
                weakRef.get()?.onDeleted(eventId)
            }

            override fun onDeleteFailed(eventId: String?) {
                weakRef.get()?.onDeleteFailed(eventId!!)
            }
        })
    }

    fun deleteEvent(id: String, listener: DeleteEventListener) {
        val weakRef = WeakReference(listener)
        val event = getEvent(id)
        if (event == null) {
            RydLog.logWarning(this, "Attempting to load unknown event with id: $id")
            RydLog.logWarning(this, "... this will probably fail :/")
        }
        // The thing id is read before the request, because on success the event is gone from the
        // cache but its car still has to be refreshed; an unknown event yields an empty id.
        val thingId = event?.thingId ?: ""
        eventRepository.deleteEvent(id, object : DeleteEventListener {
            override fun onDeleted(eventId: String) {
                // Update our event lists
                val eventIds = ArrayList<String>()
                eventIds.add(eventId)
                for (list in filteredListsByFilter.values) {
                    list.removeIds(eventIds)
                }
                eventsById.remove(eventId)
                notifyEventsUpdated()
                weakRef.get()?.onDeleted(eventId)
                core.things.refreshCarThing(carThingId = thingId)
            }

            override fun onDeleteFailed(eventId: String) {
                weakRef.get()?.onDeleteFailed(eventId)
            }
        })
    }

    /**
     * Sends the tax book categorisation of a trip. On success the answered event replaces the
     * stored one, so the lists show the new category at once.
     */
    fun categorizeTrip(eventId: String, parameters: CategorizeTripEventParameters, listener: WeakReference<out CategorizeTripEventListener>) {
        eventRepository.scopeProvider.scope.launch { eventRepository.categorizeTrip(eventId, parameters, object : CategorizeTripEventListener {
            override fun onEventCategorized(event: Event) {
                // The id is unchanged, so only the cache entry is swapped, and list membership
                // stays as it is.
                eventsById[event.id] = event
                notifyEventsUpdated()
                listener.get()?.onEventCategorized(event)
            }

            override fun onCategorizeError(thingId: String, errorCode: ErrorCode) {
                listener.get()?.onCategorizeError(thingId, errorCode)
            }
        }) }
    }

    /**
     * Merges trips into one. On success the merged-away trips are dropped locally, the answered
     * trip is stored and the events are reloaded; the weakly held listener hears the outcome.
     */
    fun mergeTrips(parameters: MergeTripParameters, listener: WeakReference<out MergeTripsListener>) {
        eventRepository.scopeProvider.scope.launch { eventRepository.mergeTrips(parameters, object : MergeTripsListener {
            override fun onMergeCompleted(event: Event) {
                // The merged-away ids are dropped only from the cache; the lists keep them until
                // the reload replaces the list contents.
                parameters.eventIds.forEach { eventsById.remove(it) }
                eventsById[event.id] = event
                loadEventsForAllCars()
                listener.get()?.onMergeCompleted(event)
            }

            override fun onMergeFailed() {
                listener.get()?.onMergeFailed()
            }
        }) }
    }

    /**
     * Answers an unmerge: the merged trip is dropped locally and the events are reloaded, so the
     * original trips come back; then the weakly held listener hears the outcome.
     */
    inner class TripUnMergeTask(val eventId: String, val listener: WeakReference<out UnMergeTripsListener>, val onDone: Runnable?) : UnMergeTripsListener {
        override fun onUnMergeCompleted() {
            eventsById.remove(eventId)
            loadEventsForAllCars()
            listener.get()?.onUnMergeCompleted()
            // onDone runs after the listener in both outcomes, so callers can release their own
            // state whether or not the unmerge succeeded.
            onDone?.run()
        }

        override fun onUnMergeFailed() {
            listener.get()?.onUnMergeFailed()
            onDone?.run()
        }
    }

    companion object {

        const val INITIAL_LOAD_INDEX = 0

        @JvmField
        val RECENT_LOAD_INTERVAL_MS = TimeUnit.MINUTES.toMillis(3)

        @JvmField
        val TOP_UP_REFRESH_DELAY_MS = TimeUnit.SECONDS.toMillis(5)

        @JvmStatic
        fun clearTripLocationName(event: Event, canceledLocation: String?) {
            if (event.filterAspect().eventType == EventAspectFiltering.TriggerEventType.trip_state) {
                val start = event.tripAspect().startLocation
                val end = event.tripAspect().endLocation

                if (start != null && StringUtils.areEqual(start.name, canceledLocation)) {
                    start.name = ""
                }

                if (end != null && StringUtils.areEqual(end.name, canceledLocation)) {
                    end.name = ""
                }
            }
        }
    }
}
