/*
 * Shows the user's events as a filtered list, with filter bars and panels above it.
 * viewModel.filter is the one filter state: the filter panels and car bar read it, the car reset
 * in updateFilterPanels writes it, and every query to viewModel.coreEvents passes it. Core
 * callbacks (onEventsArrived, onUserChanged) and the lifecycle hooks lead into updateFilterPanels
 * and refreshEventList. Those methods rebuild the adapter's rows by event category and toggle the
 * empty view. N0 must run before any of them, because it creates eventsAdapter and wires the views
 * they touch.
 */
package com.cyvilio.native_tanktaler_android.view.events

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.events.ExportDataAsCSVRequestListener
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering
import com.cyvilio.native_tanktaler_android.databinding.FragmentEventsBinding
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel
import com.cyvilio.native_tanktaler_android.view.events.filter.FilterPanelCoordinator
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCarsItem
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsItemFavorite
import com.cyvilio.native_tanktaler_android.view.events.filter.warnings.FilterWarningsPanel
import com.cyvilio.native_tanktaler_android.view.events.list.CostListItem
import com.cyvilio.native_tanktaler_android.view.events.list.HeaderItemDecoration
import com.cyvilio.native_tanktaler_android.view.events.list.LoadMoreListItem
import com.cyvilio.native_tanktaler_android.view.events.list.OtherListItem
import com.cyvilio.native_tanktaler_android.view.events.list.TopUpReminderListItem
import com.cyvilio.native_tanktaler_android.view.events.list.TripListItem
import com.cyvilio.native_tanktaler_android.view.events.list.WarningListItem
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowTripViewHolder
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.EventsAdapter
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import refreshlisteners.PanelButtonClickListener
import eventslisteners.EventRowClickListener
import eventslisteners.EventsFragmentClickListener
import eventslisteners.FilterEventsPanelListener
import eventslisteners.FilterWarningsPanelListener
import eventslisteners.FilterTripsPanelListener
import eventslisteners.FilterCostsPanelListener
import eventslisteners.FilterCarsPanelListener

/**
 * Receives Core event and user callbacks only between J0, which subscribes it, and H0, which
 * unsubscribes it.
 */
class EventsFragment : Fragment(R.layout.fragment_events), IEventListener, IUserListener {

    /**
     * The object returned by R0() must implement this, because trip rows cast it and hand favorite
     * and private toggles to it instead of changing the event here.
     */
    interface Delegate {

        fun onTripFavoriteChanged(eventId: String, isFavorite: Boolean)

        fun onTripStatusChanged(eventId: String, isPrivate: Boolean)

    }

    /**
     * Bound lazily from the inflated fragment_events layout, so it is only usable while the
     * fragment's view exists.
     */
    private val viewBinding: FragmentEventsBinding by viewBinding(FragmentEventsBinding::bind)

    /**
     * Koin scopes this view model to the hosting activity, so its filter and core accessors are
     * shared with other fragments of that activity.
     */
    private val viewModel: EventsViewModel by sharedViewModel()

    /**
     * Assigned in N0; refreshEventList throws UninitializedPropertyAccessException if it runs
     * earlier.
     */
    private lateinit var eventsAdapter: EventsAdapter

    // region Lifecycle

    override fun H0() {
        // Both Core subscriptions are dropped before the superclass call, so no Core callbacks
        // arrive until J0 subscribes again.
        Core.instance.events.unsubscribeEventListener(this)
        Core.instance.events.userListeners.unsubscribe(this)
        super.H0()
    }

    override fun J0() {
        // Subscribes after the superclass call, then updates the panels and list right away to
        // catch changes made while unsubscribed.
        super.J0()
        Core.instance.events.subscribeUserListener(this)
        Core.instance.events.subscribeEventListener(this)
        updateFilterPanels()
    }

    // endregion

    // region IEventListener / IUserListener
    override fun onEventsArrived() {
        // refreshEventList already updates the empty view before rebuilding, and this second call
        // repeats that check once loading has finished.
        refreshEventList()
        updateEmptyState()
    }

    override fun onEventsFailed() {
        // Shows the refresh indicator only when the current filter's list already counts entries
        // above zero.
        val filteredList =
            viewModel.coreEvents.getOrCreateFilteredList(viewModel.filter)
        viewBinding.containerEventsContent.swipeRefreshLayout.isRefreshing = filteredList.count > 0
        updateEmptyState()
    }

    override fun onUserChanged() {
        updateFilterPanels()
    }
    // endregion

    // region View Lifecycle
    override fun N0(view: View) {
        super.N0(view)

        // Created before the RecyclerView setup below, because both the adapter binding and
        // HeaderItemDecoration need this instance.
        eventsAdapter = EventsAdapter(k0(), R.color.waterBlue)

        // One listener class serves all toolbar and content buttons, each instance with its own
        // integer code (0 to 3 here).
        viewBinding.eventsToolbar.innerRightButtonOnClickListener =
            EventsFragmentClickListener(this, 2)
        viewBinding.eventsToolbar.rightButtonOnClickListener =
            EventsFragmentClickListener(this, 3)

        viewBinding.containerEventsContent.addEventFab.setOnClickListener(
            EventsFragmentClickListener(this, 0)
        )

        viewBinding.containerEventsContent.eventsEmptyReloadButton.setOnClickListener(
            EventsFragmentClickListener(this, 1)
        )

        // Registers the four type sub-panels with the filter bar, and the car and date panels with
        // their own bars.
        viewBinding.filterBar.setSubFilterPanel(viewBinding.containerEventsContent.filterEventsPanel)
        viewBinding.filterBar.setSubFilterPanel(viewBinding.containerEventsContent.filterWarningsPanel)
        viewBinding.filterBar.setSubFilterPanel(viewBinding.containerEventsContent.filterTripsPanel)
        viewBinding.filterBar.setSubFilterPanel(viewBinding.containerEventsContent.filterCostsPanel)

        viewBinding.filterBarCar.setCarsPanel(viewBinding.containerEventsContent.filterCarsPanel)
        viewBinding.containerEventsContent.filterBarDate.setDatePanel(viewBinding.containerEventsContent.filterBarDatePanel)

        // Panel changes come back to this fragment through these listener objects, each created
        // with a reference to the fragment.
        viewBinding.containerEventsContent.filterEventsPanel.listeners.add(FilterEventsPanelListener(this))
        viewBinding.containerEventsContent.filterWarningsPanel.listeners.add(FilterWarningsPanelListener(this))
        viewBinding.containerEventsContent.filterTripsPanel.listeners.add(FilterTripsPanelListener(this))
        viewBinding.containerEventsContent.filterCostsPanel.listeners.add(FilterCostsPanelListener(this))
        viewBinding.containerEventsContent.filterCarsPanel.selectListeners.add(FilterCarsPanelListener(this))
        viewBinding.containerEventsContent.filterBarDatePanel.listener =
            EventRowClickListener(this, 1)
        viewBinding.containerEventsContent.filterBarExportPanel.listener =
            EventRowClickListener(this, 2)

        // Groups all seven panels with dismissLayout; the instance is not stored in a field.
        FilterPanelCoordinator(
            viewBinding.containerEventsContent.dismissLayout, arrayOf<AFilterPanel>(
                viewBinding.containerEventsContent.filterEventsPanel,
                viewBinding.containerEventsContent.filterWarningsPanel,
                viewBinding.containerEventsContent.filterTripsPanel,
                viewBinding.containerEventsContent.filterCostsPanel,
                viewBinding.containerEventsContent.filterCarsPanel,
                viewBinding.containerEventsContent.filterBarDatePanel,
                viewBinding.containerEventsContent.filterBarExportPanel
            )
        )

        // Pull-to-refresh goes through PanelButtonClickListener with code 1.
        viewBinding.containerEventsContent.swipeRefreshLayout.setOnRefreshListener(
            PanelButtonClickListener(this, 1)
        )

        viewBinding.containerEventsContent.eventRecyclerView.apply {
            adapter = eventsAdapter
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)

            // The decoration gets the adapter so it can look up rows while drawing headers.
            addItemDecoration(HeaderItemDecoration(this, eventsAdapter))
        }

        // Fills the panels and, via updateFilterPanels, the list as soon as the view exists.
        updateFilterPanels()
    }
    // endregion

    // region Events
    private fun refreshEventList() {
        // Ids of the events already loaded for the current filter; paging is handled by the
        // load-more row added at the end.
        val eventList = viewModel.coreEvents.getEventIds(viewModel.filter)

        updateEmptyState()

        // Clears the old rows and pushes the empty state before the new rows are built.
        eventsAdapter.items.clear()
        eventsAdapter.updateItems()

        val eventItems: MutableList<GenericListItem> = mutableListOf()
        eventList.forEach { eventId ->
            val event = viewModel.coreEvents.getEvent(eventId)

            // An id whose event cannot be resolved is logged and skipped, so the list may be
            // shorter than eventList.
            if (event == null) {
                RydLog.logWarning("Skipping eventId: $eventId: Missing event.")
            } else {
                // The when covers all four categories, so every resolved event produces exactly
                // one row.
                var eventListItem = when (event.filterAspect().category) {
                    EventAspectFiltering.TopLevelCategory.trip -> {
                        TripListItem(
                            event,
                            object : EventRowTripViewHolder.TripEventRowListener {
                                override fun onNamedLocationClick(
                                    eventId: String,
                                    isFavorite: Boolean
                                ) {
                                    (R0() as Delegate).onTripFavoriteChanged(
                                        eventId,
                                        isFavorite
                                    )
                                }

                                override fun onRowTapped(eventId: String) {
                                    openEventDetails(eventId)
                                }

                                override fun onUnnamedLocationClick(
                                    eventId: String,
                                    isPrivate: Boolean
                                ) {
                                    (R0() as Delegate).onTripStatusChanged(
                                        eventId,
                                        isPrivate
                                    )
                                }
                            }
                        )
                    }

                    EventAspectFiltering.TopLevelCategory.cost -> {
                        // Within the cost category, top-up reminders get their own row type and
                        // click code 3; all other costs use CostListItem with code 4.
                        if (event.filterAspect()
                                .getEventType() == EventAspectFiltering.TriggerEventType.topup_reminder
                        ) {
                            TopUpReminderListItem(event, EventRowClickListener(this, 3))
                        } else {
                            CostListItem(event, EventRowClickListener(this, 4))
                        }
                    }

                    EventAspectFiltering.TopLevelCategory.warning -> {
                        WarningListItem(event, EventRowClickListener(this, 5))
                    }

                    EventAspectFiltering.TopLevelCategory.notice -> {
                        OtherListItem(event, EventRowClickListener(this, 6))
                    }
                }

                eventItems.add(eventListItem)
            }
        }

        // Unless a timestamp or cost filter is active, hide cost events that lie in the future
        if (viewModel.filter.timeStampEnd == -1L &&
            viewModel.filter.type != TypeFilter.costCategory
        ) {
            eventItems.apply {
                val iterator = listIterator()
                while (iterator.hasNext()) {
                    // Every row in eventItems must be an EventListItem, or this cast throws. Say
                    // RECENT_LOAD_INTERVAL_MS is 60000: a cost event stamped now plus 130000 ms is
                    // removed, while one at now plus 110000 ms stays.
                    val current = iterator.next() as EventListItem
                    // hide cost events lying more than twice the recent load interval in the future
                    if (current.event.filterAspect().category == EventAspectFiltering.TopLevelCategory.cost &&
                        current.event.timeStamp.time > System.currentTimeMillis() + CoreModuleEvents.RECENT_LOAD_INTERVAL_MS * 2
                    ) {
                        iterator.remove()
                    }
                }
            }
        }

        // Adds the filtered rows in one batch, then updates the adapter once.
        eventsAdapter.items.addAll(eventItems.toTypedArray())
        eventsAdapter.updateItems()

        val filteredList =
            viewModel.coreEvents.getOrCreateFilteredList(viewModel.filter)

        // A load-more row appears only when the filtered list is still active and has remaining
        // entries, for example remaining of size 3 with active true; otherwise the adapter's
        // load-more item is cleared.
        val buttonRow: LoadMoreListItem? = if (
            filteredList.remaining.size > 0
            && filteredList.active
        ) {
            LoadMoreListItem(EventRowClickListener(this, 0))
        } else {
            null
        }

        if (buttonRow != null) {
            eventsAdapter.setLoadMoreItem(buttonRow)
        } else {
            eventsAdapter.setLoadMoreItem(null)
        }
    }

    private fun openEventDetails(eventId: String) {
        // Passes the current filter along with the id to EventDetailsActivity.createIntent, using
        // R0() as its first argument.
        Y0(
            EventDetailsActivity.createIntent(
                R0(),
                viewModel.filter,
                eventId
            )
        )
    }
    // endregion

    // region Panels
    private fun updateEmptyState() {
        val filteredList =
            viewModel.coreEvents.getOrCreateFilteredList(viewModel.filter)

        // The empty view shows only when the filtered count is zero and no ids are returned
        // either; one source having entries is enough to hide it.
        val atLeastOneItem = filteredList.count > 0 ||
            viewModel.coreEvents.getEventIds(viewModel.filter).size > 0

        viewBinding.containerEventsContent.emptyView.isVisible = !atLeastOneItem
    }

    private fun updateFilterPanels() {
        // The car panel items are rebuilt from scratch on every call, one FilterCarsItem per car
        // thing with its nickname, avatar and id.
        val coreThings = viewModel.coreThings.getCarThings()
        val thingItems = mutableListOf<FilterCarsItem>()
        coreThings.forEach { thing ->
            val list = FilterCarsItem(
                thing.nickName,
                thing.avatar,
                thing.id
            )
            thingItems.add(list)
        }
        viewBinding.containerEventsContent.filterCarsPanel.items = thingItems.toTypedArray()

        // show the car filter only if the user has more than one car
        if (thingItems.size > 1) {
            viewBinding.filterBarCar.isVisible = true

            // With two or more cars, a filter thingId that matches no car is reset to null and the
            // default avatar is shown; with one car or none, the bar is hidden and thingId is left
            // as it is.
            val filterThing = viewModel.coreThings.getCarThing(viewModel.filter.thingId)
            if (filterThing == null) {
                // selection is missing or invalid -> reset
                viewModel.filter = viewModel.filter.withThingId(null)
                viewBinding.filterBarCar.selectedAvatar =
                    CarAvatar.DEFAULT_AVATAR
            } else {
                viewBinding.filterBarCar.selectedAvatar = filterThing.avatar
                viewBinding.containerEventsContent.filterCarsPanel.selectedCar = filterThing.id
            }
        } else {
            viewBinding.filterBarCar.isVisible = false
        }

        val filterType = viewModel.filter.type
        // Maps filter type ordinals to filter bar indexes. For example, ordinal 4 maps to 2 and
        // ordinal 6 maps to 3. Ordinal 3, or any ordinal above 7, logs a warning and falls back to
        // 0.
        val selectedFilterType: Int = when (filterType.ordinal) {
            0 -> 0
            1 -> 1
            2, 4 -> 2
            5, 6 -> 3
            7 -> 4
            else -> {
                RydLog.logWarning("Unknown filter type: $filterType")
                0
            }
        }

        viewBinding.filterBar.onFilterSelected(selectedFilterType)

        // Index 3 always resets the warnings sub-filter to All; index 1 restores the selected trip
        // location.
        when (selectedFilterType) {
            3 -> {
                viewBinding.filterBar.onSubFilterSelected(FilterWarningsPanel.WarningSubFilterType.All)
            }

            1 -> {
                viewBinding.containerEventsContent.filterTripsPanel.selectedLocation = viewModel.filter.locationTag
            }
        }

        // Keeps the date panel in step with the filter's end timestamp, where -1 is the value
        // refreshEventList checks for when hiding future costs.
        viewBinding.containerEventsContent.filterBarDatePanel.timeStamp = viewModel.filter.timeStampEnd

        val trips = mutableListOf<FilterTripsItemFavorite>()

        // With no user, the trips panel gets an empty list of favorites instead of failing.
        val user = viewModel.coreUser.user
        if (user != null) {
            for (fav in user.locationNames) {
                trips += FilterTripsItemFavorite(fav)
            }
        } else {
            RydLog.logWarning("No user when loading user location names! Logging out? Otherwise: This is a bug.")
        }

        viewBinding.containerEventsContent.filterTripsPanel.items = trips
        viewBinding.containerEventsContent.filterTripsPanel.selectedLocation = viewModel.filter.locationTag

        // Every panel update ends by rebuilding the list, so the user and lifecycle callbacks also
        // refresh the rows.
        refreshEventList()
    }
    // endregion

    // region Export
    class ExportDataRequestListener(private val fragment: EventsFragment) :
        ExportDataAsCSVRequestListener {

        // region ExportDataAsCSVRequestListener
        override fun onExportSucceeded() {
            // Being nested inside EventsFragment lets this class reach the private viewBinding;
            // the success message is shown through Snackbar on snackbarContainer.
            Snackbar.i(
                fragment.viewBinding.snackbarContainer,
                R.string.EVENTS_toast_export_data_success
            ).j()
        }

        /**
         * The failure message is shown through Snackbar in the same container, using the failure
         * string.
         */
        override fun onExportFailed() {
            Snackbar.i(
                fragment.viewBinding.snackbarContainer,
                R.string.EVENTS_dialog_exporting_data_failed
            ).j()
        }
        // endregion
    }
    // endregion
}
