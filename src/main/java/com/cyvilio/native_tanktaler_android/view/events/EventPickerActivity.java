/*
 * Lets the user pick an event from those matching an EventFilter, which startForResult passes in
 * as a bundle; only trips and top-up reminders are listed. onCreate binds the views by hand, wires
 * the date panel, pull-to-refresh and a single-selection adapter, then completes the filter with a
 * car id and fills the list. Event data lives in Core.instance.events: the activity registers as
 * an event listener in onResume, removes itself in onPause, and rebuilds the list through
 * reloadList whenever an event is received. Picking a date narrows the filter and reloads, and the
 * load-more row asks the core for previous events using the same filter.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature;
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.FilteredEventList;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.databinding.ActivityEventsPickerBinding;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.events.filter.FilterPanelCoordinator;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDate;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDatePanel;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowLoadMoreViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.HeaderItemDecoration;
import com.cyvilio.native_tanktaler_android.view.events.list.LoadMoreListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.SelectableTopUpReminderListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.SelectableTripListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.SelectableEventListItem;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Calendar;

import org.koin.java.KoinJavaComponent;

import eventpicker.IndexedClickListener;

public class EventPickerActivity extends TankTalerActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        FilterDatePanel.OnSelectListener,
        IEventListener,
        EventRowLoadMoreViewHolder.LoadMoreListener,
        SingleSelectionAdapter.OnSelectionChangedListener
{
    /**
     * Zero; updateEmptyView compares both of its counts against this value, so a count must be
     * above zero to hide the empty view.
     */
    public static final int UNSET_VALUE = 0;

    /**
     * Set in onCreate only after every required view is found; the other methods use it without a
     * null check.
     */
    public ActivityEventsPickerBinding binding;

    /**
     * Its items list is cleared and refilled on every reloadList, while the load-more row is set
     * separately through setLoadMoreItem.
     */
    public SingleSelectionAdapter adapter;

    /**
     * Starts as EventFilter.DEFAULT and is replaced from the intent extras in onCreate; if its car
     * id is not among the car thing ids, the current car's id is put in. Every list, count and
     * load-more request in this class uses it.
     */
    public EventFilter filter = EventFilter.DEFAULT;

    public AnalyticsTracker analyticsTracker;

    @Override
    public final void onRefresh()
    {
        // Logged before the refresh starts, so each pull-to-refresh is counted once as
        // ForceReload.
        this.analyticsTracker.logImplicitEvent(AnalyticsFeature.Events.INSTANCE, "ForceReload", "PullToRefresh");

        RydLog.logInfo(this, "HARD (=discarding) refresh triggered!");

        // Takes no filter argument, unlike the load-more request below.
        Core.instance.events.refresh();
    }

    @Override
    public final void onLoadMore()
    {
        // Passes the current filter, so previous events are requested for the same filter the list
        // shows.
        Core.instance.events.loadPreviousEvents(this.filter);
    }

    @Override
    public final void onEventReceived()
    {
        this.reloadList();

        this.updateEmptyView();
    }

    @Override
    public final void onEventFailed()
    {
        // Cached data here means the core's filtered list for this filter reports a count above
        // zero.
        final boolean hasCachedData = Core.instance.events.getOrCreateFilteredList(filter).count > 0;

        this.binding.swipeRefreshLayout.setRefreshing(hasCachedData);

        // Only the empty view is recomputed from the cached counts; the list rows are left as they
        // were.
        this.updateEmptyView();
    }

    @Override
    public final void onDateSelected(final Calendar calendar)
    {
        // The new filter is assigned back to the field before reloadList runs, because reloadList
        // reads the field.
        this.filter = this.filter.withTimeInterval(-1L, calendar.getTimeInMillis());

        this.reloadList();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflated without a parent; the root must be a RelativeLayout, because the binding
        // constructor casts it.
        final View view = getLayoutInflater().inflate(R.layout.activity_events_picker, null, false);

        // Look up all required child views; the first missing one is reported by its resource name.
        int missingId = R.id.appBarLayout;
        // The app bar, button container, coordinator, done-button label and toolbar title are only
        // checked for presence; the binding receives the other views.
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBarLayout) != null) {
            missingId = R.id.buttonContainer;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.buttonContainer) != null) {
                missingId = R.id.cancelButton;
                final RippleView cancelButton = ViewBindings.findChildViewById(view, R.id.cancelButton);
                if (cancelButton != null) {
                    missingId = R.id.contentCoordinatorLayout;
                    if ((CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.contentCoordinatorLayout) != null) {
                        missingId = R.id.dismissLayout;
                        final View dismissLayout = ViewBindings.findChildViewById(view, R.id.dismissLayout);
                        if (dismissLayout != null) {
                            missingId = R.id.doneButton;
                            final RippleView doneButton = ViewBindings.findChildViewById(view, R.id.doneButton);
                            if (doneButton != null) {
                                missingId = R.id.doneButtonContent;
                                if ((TextView) ViewBindings.findChildViewById(view, R.id.doneButtonContent) != null) {
                                    missingId = R.id.empty_view;
                                    final LinearLayout emptyView = ViewBindings.findChildViewById(view, R.id.empty_view);
                                    if (emptyView != null) {
                                        missingId = R.id.eventRecyclerView;
                                        final RecyclerView eventRecyclerView = ViewBindings.findChildViewById(view,
                                                R.id.eventRecyclerView);
                                        if (eventRecyclerView != null) {
                                            missingId = R.id.eventsEmptyReloadButton;
                                            final MaterialButton reloadButton = ViewBindings.findChildViewById(view,
                                                    R.id.eventsEmptyReloadButton);
                                            if (reloadButton != null) {
                                                missingId = R.id.filterBarDate;
                                                final FilterDate filterDate = ViewBindings.findChildViewById(view,
                                                        R.id.filterBarDate);
                                                if (filterDate != null) {
                                                    missingId = R.id.filterBarDatePanel;
                                                    final FilterDatePanel filterDatePanel = ViewBindings.findChildViewById(view,
                                                            R.id.filterBarDatePanel);
                                                    if (filterDatePanel != null) {
                                                        missingId = R.id.swipeRefreshLayout;
                                                        final SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(view,
                                                                R.id.swipeRefreshLayout);
                                                        if (swipeRefreshLayout != null) {
                                                            missingId = R.id.toolbar;
                                                            final Toolbar toolbar = ViewBindings.findChildViewById(view,
                                                                    R.id.toolbar);
                                                            if (toolbar != null) {
                                                                missingId = R.id.toolbarTitleTextView;
                                                                if ((TextView) ViewBindings.findChildViewById(view,
                                                                        R.id.toolbarTitleTextView) != null) {
                                                                    this.binding = new ActivityEventsPickerBinding((RelativeLayout) view,
                                                                            cancelButton, dismissLayout, doneButton, emptyView,
                                                                            eventRecyclerView, reloadButton, filterDate,
                                                                            filterDatePanel, swipeRefreshLayout, toolbar);

                                                                    doneButton.setOnClickListener(new IndexedClickListener(this, 0));
                                                                    this.binding.cancelButton.setOnClickListener(new IndexedClickListener(this, 1));
                                                                    this.binding.eventsEmptyReloadButton.setOnClickListener(new IndexedClickListener(this, 2));

                                                                    setContentView(this.binding.getRoot());

                                                                    this.analyticsTracker = (AnalyticsTracker) KoinJavaComponent.get(AnalyticsTracker.class);

                                                                    // Links the date bar to its panel and makes this
                                                                    // activity the panel's listener, so a chosen date
                                                                    // arrives in onDateSelected.
                                                                    this.binding.filterBarDate.setDatePanel(this.binding.filterBarDatePanel);
                                                                    this.binding.filterBarDatePanel.setListener(this);

                                                                    // Constructed for its side effects only; the instance is not kept
                                                                    new FilterPanelCoordinator(this.binding.dismissLayout, this.binding.filterBarDatePanel);

                                                                    // SwipeRefreshLayout init
                                                                    this.binding.swipeRefreshLayout.setOnRefreshListener(this);

                                                                    // RecyclerView init.
                                                                    this.adapter = new SingleSelectionAdapter(this, this);

                                                                    this.binding.eventRecyclerView.setAdapter(this.adapter);
                                                                    this.binding.eventRecyclerView.setLayoutManager(new LinearLayoutManager(this));

                                                                    // The header decoration is given the same adapter
                                                                    // whose items reloadList fills.
                                                                    this.binding.eventRecyclerView.addItemDecoration(
                                                                            new HeaderItemDecoration(this.binding.eventRecyclerView, this.adapter));

                                                                    this.binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
                                                                    // The toolbar must be the support action bar before
                                                                    // getSupportActionBar is called on the next lines;
                                                                    // otherwise that call can return null.
                                                                    getDelegate().setSupportActionBar(this.binding.toolbar);

                                                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                    getSupportActionBar().setDisplayShowTitleEnabled(false);

                                                                    this.binding.doneButton.setEnabled(false);

                                                                    final Bundle extras = getIntent().getExtras();

                                                                    // Without extras, filter stays EventFilter.DEFAULT.
                                                                    if (extras != null) {
                                                                        this.filter = EventFilter.fromBundle(extras.getBundle("filter"));
                                                                    }

                                                                    final String[] thingIds = Core.instance.getCarThingIds();

                                                                    // A car id that is already known is kept; any other
                                                                    // id is replaced by the current car's id on the next
                                                                    // lines.
                                                                    final boolean containsThingId = ArrayUtils.contains(this.filter.thingId, thingIds);

                                                                    if (!containsThingId) {
                                                                        RydLog.logDebug(this, "Adding filtering to default car (was not specified in params)");

                                                                        this.filter = this.filter.withThingId(Core.instance.things.getCurrentCarId());
                                                                    }

                                                                    // The panel is set to the filter's interval end
                                                                    // before the first load, so the date it shows
                                                                    // matches the filtered list.
                                                                    this.binding.filterBarDatePanel.setTimeStamp(this.filter.intervalEnd);
                                                                    this.reloadList();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // When any lookup fails, binding stays null and onCreate throws, so the activity never
        // reaches onResume with a missing view.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onPause()
    {
        super.onPause();

        // Paired with the registration in onResume, so no event callbacks reach the activity while
        // it is paused.
        Core.instance.registry.removeEventListener(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        Core.instance.registry.addEventListener(this);

        // Reloads because events that arrived while the listener was removed were never delivered
        // here.
        this.reloadList();

        this.binding.filterBarDatePanel.setTimeStamp(filter.intervalEnd);
    }

    public final void reloadList()
    {
        // Builds selectable list items for the filtered events and hands them to the adapter.
        final CoreModuleEvents events = Core.instance.events;

        // Rows follow the order of these ids, since the loop below keeps it.
        final ArrayList<String> eventIds = events.getFilteredEventIds(this.filter);

        // Called before the rows are built; it reads the core's counts, not the adapter, so its
        // result does not depend on that order.
        this.updateEmptyView();

        // The old rows are dropped and redrawn away before the new ones are added, so they
        // disappear even if no new row is built.
        this.adapter.items.clear();
        this.adapter.notifyDataSetChanged();

        final ArrayList<GenericListItem> list = new ArrayList<>();

        for (final String eventId : eventIds) {
            final Event event = events.getEvent(eventId);

            // An id with no stored event is skipped, so there can be fewer rows than ids.
            if (event == null) {
                RydLog.logWarning("Skipping eventId: " + eventId + ": Missing event.");
                continue;
            }

            SelectableEventListItem row = null;

            // Only trip events and cost events of type topup_reminder get a row; every other case
            // leaves row null, and it is dropped below.
            switch (event.filterAspect().getCategory()) {
                case trip:
                    row = new SelectableTripListItem(event, this.adapter);
                    break;

                case cost:
                    // Only topup reminders are listed
                    if (event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.topup_reminder) {
                        row = new SelectableTopUpReminderListItem(event, this.adapter);
                    }
                    break;

                default:
                    break;
            }

            if (row != null) {
                list.add(row);
            }
        }

        // The new rows are added in one batch, followed by one full redraw.
        this.adapter.items.addAll(list);
        this.adapter.notifyDataSetChanged();

        // The same filter is used again, so the load-more decision matches the listed ids. For
        // example, an active list with three ids gets the load-more row, while a list that has ids
        // but is inactive, or has no ids, gets none.
        final FilteredEventList fl = events.getOrCreateFilteredList(this.filter);

        // Display/hide extra row to load more remotely filtered events.
        if (fl.eventIds.size() > 0 && fl.active) {
            this.adapter.setLoadMoreItem(new LoadMoreListItem(this));
        }
        else {
            this.adapter.setLoadMoreItem(null);
        }
    }

    public final void updateEmptyView()
    {
        final FilteredEventList fl = Core.instance.events.getOrCreateFilteredList(this.filter);

        final boolean hasCachedEvents = fl.count > UNSET_VALUE;

        // Counts filtered ids, not adapter rows, so ids that reloadList skips or gives no row
        // still count here.
        final int total = Core.instance.events.getFilteredEventIds(this.filter).size();
        final boolean hasListedEvents = total > UNSET_VALUE;

        // For example, a cached count of 0 with two listed ids gives false and true, so the empty
        // view is hidden; it appears only when both are zero.
        this.binding.emptyView.setVisibility(hasCachedEvents || hasListedEvents ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the picker for the events matching the filter; the chosen event id comes back as
     * SELECTED_EVENT.
     */
    public static void startForResult(final Activity activity, final EventFilter filter, final int requestCode)
    {
        // The filter travels as a bundle under the key filter, the same key onCreate reads with
        // getBundle.
        final Intent intent = new Intent(activity, EventPickerActivity.class);
        intent.putExtra("filter", filter.toBundle());
        // The result comes back to the caller's onActivityResult with this request code.
        activity.startActivityForResult(intent, requestCode);
    }
}
