/*
 * Shows the event timeline for the cars known to Core.instance: trips, costs, warnings and other
 * events fetched from Core.instance.events for the current EventFilter, with filter bars and
 * panels above the list. The filter is a value held in one field; each panel callback replaces it
 * through a with... method and then calls refreshList, which rebuilds the adapter's rows from the
 * filtered event ids. Core event and user listeners are registered only between onResume and
 * onPause, so new events, load failures and user changes reach the screen only while it is in
 * front. Row taps lead to location naming dialogs, tax-book categorisation and event details, and
 * dialog button callbacks are routed by their tag strings.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature;
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.FilteredEventList;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeSubFilter;
import com.cyvilio.native_tanktaler_android.core.events.listener.CategorizeTripEventListener;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.event.CategorizeTripEventParameters;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTaxBook;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTrip;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode;
import com.cyvilio.native_tanktaler_android.core.requests.ExportDataAsCsvRequest;
import com.cyvilio.native_tanktaler_android.core.requests.ExportTaxBookPdfRequest;
import com.cyvilio.native_tanktaler_android.core.requests.RemoveLocationNameRequest;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsActivity;
import com.cyvilio.native_tanktaler_android.view.dialogs.ITaxBookExplanationDialogDelegate;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.events.filter.ExportPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.FilterPanelCoordinator;
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCars;
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCarsItem;
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCarsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsItem;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDate;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDatePanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.main.FilterEvents;
import com.cyvilio.native_tanktaler_android.view.events.filter.main.FilterEventsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsItem;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsItemAll;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsItemFavorite;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.warnings.FilterWarningsPanel;
import com.cyvilio.native_tanktaler_android.view.events.list.CostListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowLoadMoreViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowTopUpReminderViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowTripViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.HeaderItemDecoration;
import com.cyvilio.native_tanktaler_android.view.events.list.LoadMoreListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.OtherListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.TopUpReminderListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.TripListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.WarningListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.EventsAdapter;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;
import com.cyvilio.native_tanktaler_android.view.login_register.StartNavigator;
import com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationActivity;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.ryd.ui_library.RydDialogFragment;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * Acts as the listener for its own list rows, filter panels, export requests, Core event and user
 * callbacks and dialog buttons, so nearly all UI changes come back through methods of this one
 * class.
 */
public class EventsActivity
        extends TankTalerActivity
        implements IEventListener,
                   EventRowTripViewHolder.TripEventRowListener,
                   EventRowListener,
                   EventRowTopUpReminderViewHolder.TopUpReminderRowListener,
                   SwipeRefreshLayout.OnRefreshListener,
                   ExportDataAsCsvRequest.IExportDataAsCSVListener,
                   ExportTaxBookPdfRequest.IExportTaxBookPdfListener,
                   CategorizeTripEventListener,
                   EventRowLoadMoreViewHolder.LoadMoreListener,
                   FilterEventsPanel.OnSelectListener,
                   FilterDatePanel.OnSelectListener,
                   FilterCarsPanel.OnSelectListener,
                   FilterTripsPanel.OnSelectListener,
                   FilterCostsPanel.OnSelectListener,
                   ExportPanel.IOnSelectedExportListener,
                   IUserListener,
                   FilterWarningsPanel.OnSelectListener,
                   ITaxBookExplanationDialogDelegate,
                   RydDialogFragment.OnPrimaryButtonClickListener,
                   RydDialogFragment.OnSecondaryButtonClickListener {

  /**
   * Fragment tag of the loading dialog shown while a private categorisation runs;
   * onEventCategorized and onCategorizeError look the dialog up by this tag to dismiss it.
   */
  private static final String DIALOG_TAG_CHANGE_TAXBOOK_CATEGORY =
          "DIALOG_TAG_CHANGE_TAXBOOK_CATEGORY";
  /**
   * Fragment tag of the hint dialog shown when a trip cannot be categorised as mischweg because it
   * is too short or unknown.
   */
  private static final String DIALOG_TAG_TAX_BOOK_MIXING_TRIP_NOT_ALLOWED =
          "DIALOG_TAG_TAX_BOOK_MIXING_TRIP_NOT_ALLOWED";


  @BindView(R.id.activity_events_coordinator)
  public CoordinatorLayout contentCoordinatorLayout;

  @BindView(R.id.toolbar)
  public Toolbar             toolbar;
  @BindView(R.id.recycler_view)
  public RecyclerView        recyclerView;
  @BindView(R.id.activity_events_view_to_swipe)
  public SwipeRefreshLayout  swipeRefreshLayout;
  @BindView(R.id.events_empty_view)
  public View                emptyView;
  @BindView(R.id.dismiss_layout)
  public View                dismissLayout;

  @BindView(R.id.events_exports_panel)
  public ExportPanel exportPanel;

  @BindView(R.id.events_date_filter_bar)
  public FilterDate dateFilterBar;
  @BindView(R.id.events_cars_filter_bar)
  public FilterCars carFilterBar;

  @BindView(R.id.events_main_filter_bar)
  public FilterEvents mainFilterEvents;

  @BindView(R.id.events_filter_events_panel)
  public FilterEventsPanel eventTypeFilterPanel;
  @BindView(R.id.events_filter_trips_panel)
  public FilterTripsPanel  tripsFilterPanel;
  @BindView(R.id.events_filter_cost_panel)
  public FilterCostsPanel  costsFilterPanel;
  @BindView(R.id.events_filter_cars_panel)
  public FilterCarsPanel   carsFilterPanel;
  @BindView(R.id.events_filter_date_panel)
  public FilterDatePanel   dateFilterPanel;
  @BindView(R.id.events_filter_warnings_panel)
  public FilterWarningsPanel warningsFilterPanel;

  /**
   * Current filter; it is only ever replaced, never changed in place, and every refresh, load and
   * empty check passes this exact value to Core.instance.events.
   */
  public EventFilter filter = EventFilter.DEFAULT;

  /**
   * Set together with eventId by onUnnamedLocationClick just before showDialog(144);
   * onCreateDialog reads both to pick the start or the end location of that trip.
   */
  public boolean  isStartLocation;
  public String eventId;
  public String locationName;

  public EventsAdapter adapter;

  @BindView(R.id.uncategorized_trips_bar)
  public RelativeLayout uncategorizedTripsBar;
  @BindView(R.id.uncategorized_trips_bar_text_view)
  public TextView       uncategorizedTripsTextView;

  /**
   * Resolved from Koin in onCreate, so it is null until onCreate has run.
   */
  public AnalyticsTracker analytics;


  /**
   * Opens the screen with EventFilter.DEFAULT; onCreate then narrows it to the current car when
   * the default names no known car.
   */
  public static void start(@NonNull final Context context) {
    start(context, EventFilter.DEFAULT);
  }


  public static void start(@NonNull final Context context, @NonNull final EventFilter eventFilter) {
    final Intent intent = new Intent(context, EventsActivity.class);
    // The filter travels as a nested Bundle under the key "filter", which onCreate reads back with
    // EventFilter.fromBundle.
    intent.putExtra("filter", eventFilter.toBundle());
    context.startActivity(intent);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_events);

    analytics = KoinJavaComponent.get(AnalyticsTracker.class);


    // Must run after setContentView and before any @BindView field is used; every panel and bar
    // referenced below is null until this binds them.
    ButterKnife.bind(this);


    // The main filter bar gets four sub-filter panels, one call each, so it can open whichever
    // belongs to the selected main type.
    mainFilterEvents.setSubFilterPanel(eventTypeFilterPanel);
    mainFilterEvents.setSubFilterPanel(warningsFilterPanel);
    mainFilterEvents.setSubFilterPanel(tripsFilterPanel);
    mainFilterEvents.setSubFilterPanel(costsFilterPanel);

    carFilterBar.setCarsPanel(carsFilterPanel);
    dateFilterBar.setDatePanel(dateFilterPanel);

    // Panels expose their listener registration differently: some through public listener lists,
    // others through setters, and this activity registers with each.
    eventTypeFilterPanel.listeners.add(this);
    dateFilterPanel.setListener(this);
    carsFilterPanel.selectListeners.add(this);
    tripsFilterPanel.listeners.add(this);
    costsFilterPanel.listeners.add(this);
    warningsFilterPanel.listeners.add(this);
    exportPanel.setListener(this);

    // Initialize the coordinator, only after all panels were set and listeners added
    new FilterPanelCoordinator(dismissLayout,
                               eventTypeFilterPanel,
                               warningsFilterPanel,
                               costsFilterPanel,
                               tripsFilterPanel,
                               carsFilterPanel,
                               dateFilterPanel,
                               exportPanel);


    swipeRefreshLayout.setOnRefreshListener(this);

    // The adapter is created empty; rows arrive only through refreshList, which both onCreate and
    // onResume call.
    adapter = new EventsAdapter(this, R.color.waterBlue);
    recyclerView.setAdapter(adapter);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // The header decoration reads from the same adapter instance, so it must be built after the
    // adapter is set on the RecyclerView.
    HeaderItemDecoration headerItemDecoration = new HeaderItemDecoration(recyclerView, adapter);
    recyclerView.addItemDecoration(headerItemDecoration);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Extras are null when the activity is launched without start(); the filter then stays
    // EventFilter.DEFAULT.
    final Bundle args = getIntent().getExtras();
    if (args != null) {
      filter = EventFilter.fromBundle(args.getBundle("filter"));
    }


    // A filter whose thingId is not among the known car ids, such as one without a car, is pinned
    // to the currently selected car, so the list starts narrowed to one car.
    if (!ArrayUtils.contains(filter.thingId, Core.instance.getCarThingIds())) {
      RydLog.logVerbose(this, "Adding filtering to default car (was not specified in params)");
      filter = filter.withThingId(Core.instance.things.getCurrentCarId());
    }


    // onResume calls both methods again, so on first start they run twice in a row.
    updateCarFilter();
    refreshList();
  }


  /**
   * Syncs every filter bar and panel with the current filter: car items and the selected car, the
   * main type, the trip location, the date and the favourite locations.
   */
  public void updateCarFilter() {
    final CarThing[] cars = Core.instance.things.getThings();
    List<FilterCarsItem> carList = new ArrayList<>();

    for (CarThing car : cars) {
      carList.add(new FilterCarsItem(car.getNickName(),
                                     car.getAvatar(),
                                     car.getId()));
    }

    // The panel always receives every car, even when there is only one and the bar is hidden.
    carsFilterPanel.setItems(carList.toArray(new FilterCarsItem[carList.size()]));

    // With one car or none the car bar is hidden and the selected-car checks below are skipped;
    // e.g. two cars give length 2 and the bar shows.
    boolean shouldShowCarsFilter = cars.length > 1;
    carFilterBar.setVisibility(shouldShowCarsFilter ? View.VISIBLE : View.GONE);

    if (shouldShowCarsFilter) {
      final String selectedCarId = filter.thingId;
      final CarThing car = Core.instance.things.getCarThing(selectedCarId);
      // After this reset thingId is null, and refreshList then treats the list as covering all car
      // ids.
      if (car == null) {
        // The selected car is unknown: reset the car filter
        filter = filter.withThingId(null);
        carFilterBar.setSelectedAvatar(CarAvatar.DEFAULT_AVATAR);
      } else {
        carFilterBar.setSelectedAvatar(car.getAvatar());
        carsFilterPanel.setSelectedCar(car.getId());
      }
    }

    // Main filter types: 0 all, 1 trips, 2 costs, 3 warnings, 4 notices
    int filterType = 0;
    // Maps TypeFilter by ordinal to the 0..4 numbering that onFilterSelected maps back; reordering
    // the TypeFilter constants silently changes this mapping, and two ordinals fall into each of
    // cost and warning.
    switch (filter.type.ordinal()) {
      case 0:
        break;
      case 1:
        filterType = 1;
        break;
      case 2:
      case 4:
        filterType = 2;
        break;
      case 5:
      case 6:
        filterType = 3;
        break;
      case 7:
        filterType = 4;
        break;
      default:
        RydLog.logError("Unknown filter type: " + filter.type);
    }

    // Sets the main filter bar's selected type only; the sub-filter container is hidden right
    // after so no sub-filter bar is left open.
    mainFilterEvents.setMainFilterType(filterType);
    // In any case, hide sub-filter bar
    mainFilterEvents.binding.subFilterContainer.setVisibility(View.GONE);

    switch (filterType) {
      case 3:
        mainFilterEvents.binding.subFilterContainer.setVisibility(View.GONE);
        mainFilterEvents
                .setWarningSubFilter(FilterWarningsPanel.WarningSubFilterType.All);
        break;
      case 1:
        // Restores the selected favourite location only when the main type is trips.
        tripsFilterPanel.setSelectedLocation(filter.locationTag);
        break;
      default:
    }

    // The date panel shows the interval end, which is -1 when no date has been chosen.
    dateFilterPanel.setTimeStamp(filter.intervalEnd);

    updateLocationFilter();
  }

  /**
   * Rebuilds the trips panel's favourite items from the user's saved location names and reselects
   * the filter's location tag; with no user the panel gets an empty list.
   */
  public final void updateLocationFilter() {
    final List<FilterTripsItemFavorite> items = new ArrayList<>();
    final User user = Core.instance.userModule.getUser();
    if (user != null) {
      for (String itemName : user.getLocationNames()) {
        items.add(new FilterTripsItemFavorite(itemName));
      }
    } else {
      RydLog.logError("No user! Logging out? Otherwise: This is a bug.");
    }

    tripsFilterPanel.setItems(items);
    // Called after setItems so the selection is applied against the new items.
    tripsFilterPanel.setSelectedLocation(filter.locationTag);
  }


  @Override
  public boolean onCreateOptionsMenu(@NonNull Menu menu) {
    getMenuInflater().inflate(R.menu.event, menu);
    return super.onCreateOptionsMenu(menu);
  }


  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Export only opens the panel after refreshing its message; the export itself is started later
    // from the panel's listener callback.
    if (item.getItemId() == R.id.events_export) {
      exportPanel.updateMessage();
      exportPanel.setVisibility(View.VISIBLE);
    } else if (item.getItemId() == android.R.id.home) {
      finish();
    } else if (item.getItemId() == R.id.events_statistics) {
      // Passes the filter's car id, which may be null when the list covers all cars.
      CostStatisticsActivity.start(this, filter.thingId);
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onResume() {
    super.onResume();

    // Registered here and removed in onPause, so Core never calls back into a paused activity;
    // events that arrive meanwhile are picked up by the refresh below.
    Core.instance.registry.eventListeners.add(this);
    Core.instance.registry.userListeners.add(this);

    updateCarFilter();
    refreshList();
  }


  @Override
  public void onPause() {
    super.onPause();

    Core.instance.registry.eventListeners.remove(this);
    Core.instance.registry.userListeners.remove(this);
  }


  /**
   * Rebuilds all rows for the current filter, updates the empty view, the load-more row and the
   * uncategorised-trips bar, and, for trip or all-type filters with an active tax book, keeps
   * loading older pages until at least a week of trips is loaded.
   */
  public void refreshList() {
    final CoreModuleEvents mgr = Core.instance.events;
    final List<String> eventIds = mgr.getFilteredEventIds(filter);
    // Runs before the rows are rebuilt; it reads only Core's filtered list, not the adapter.
    updateEmptyView();

    // Clearing and notifying first means the adapter never holds rows from the previous filter
    // while the new list is built.
    adapter.items.clear();
    adapter.notifyDataSetChanged();

    final List<EventListItem> list = new ArrayList<>();
    int uncategorizedTripCount = 0;

    for (String eventId1 : eventIds) {
      final Event event = mgr.getEvent(eventId1);

      // Ids without a cached event are skipped, so the row count can be smaller than the id count.
      if (event == null) {
        RydLog.logWarning("Skipping eventId: " + eventId1 + ": Missing event.");
        continue;
      }

      // Counted over every fetched event before hidden costs are removed; only events whose
      // tax-book data may still be changed count.
      if (event.taxBookAspect().isUncategorised()
          && event.taxBookAspect().canModifyTaxBookData()) {
        uncategorizedTripCount++;
      }

      // Top level categories in order: trips, costs, warnings, others
      EventListItem listItem;
      // Chooses the row type by TopLevelCategory ordinal, so this too depends on the enum's
      // declaration order; unknown ordinals fall back to an other-row.
      switch (event.filterAspect().getCategory().ordinal()) {
        case 0:
          listItem = new TripListItem(event, this);
          break;
        case 1:
          if (event.filterAspect().getEventType()
              == EventAspectFiltering.TriggerEventType.topup_reminder) {
            listItem = new TopUpReminderListItem(event, this);
          } else {
            listItem = new CostListItem(event, this);
          }
          break;
        case 2:
          listItem = new WarningListItem(event, this);
          break;
        case 3:
          listItem = new OtherListItem(event, this);
          break;
        default:
          RydLog.logError("Forgot top level category: " + event.filterAspect().getCategory() + ". Fallback to OtherRow");
          listItem = new OtherListItem(event, this);
          break;
      }

      list.add(listItem);
    }

    // intervalEnd of -1 means no date is chosen; hidden costs stay visible when a date or the cost
    // type is selected.
    final boolean filterDate = this.filter.intervalEnd != -1;
    final boolean filterCost = this.filter.type == TypeFilter.costCategory;
    if (!filterDate && !filterCost) {
      // Invisible cost events should be removed (not be shown in all-events list)
      for (int i = list.size() - 1; i >= 0; i--) {
        EventListItem listItem = list.get(i);
        Event currEvent = listItem.event;
        if (currEvent.filterAspect().getCategory()
            == EventAspectFiltering.TopLevelCategory.cost
            && EventViewUtils.isHidden(currEvent)) {
          list.remove(i);
        }
      }
    }

    adapter.items.addAll(list);
    adapter.notifyDataSetChanged();

    // A load-more row is shown only when the filtered list already has ids and is still active;
    // otherwise any existing one is removed.
    if (mgr.getOrCreateFilteredList(filter).eventIds.size() > 0 && mgr.getOrCreateFilteredList(filter).active) {
      adapter.setLoadMoreItem(new LoadMoreListItem(this));
    } else {
      adapter.setLoadMoreItem(null);
    }

    // E.g. three uncategorised trips show the bar with the text 3; zero hides it, though the text
    // is still set to 0.
    boolean shouldShowUncategorizedBar = uncategorizedTripCount > 0;
    uncategorizedTripsBar.setVisibility(shouldShowUncategorizedBar ? View.VISIBLE : View.GONE);
    uncategorizedTripsTextView.setText(String.valueOf(uncategorizedTripCount));

    final String[] carIds;
    // A set thingId limits the tax-book check to that car; otherwise all known cars are checked.
    if (!StringUtils.isEmpty(filter.thingId)) {
      carIds = new String[]{filter.thingId};
    } else {
      carIds = Core.instance.getCarThingIds();
    }

    boolean taxBookActive = false;
    TypeFilter filterType = filter.type;
    // From here on only the any and trip types continue; every other type ends the refresh with no
    // further loading.
    if (!(filterType == TypeFilter.any || filterType == TypeFilter.trip)) {
      return;
    }
    // One car with an active tax book is enough to go on.
    for (String carId : carIds) {
      final CarThing car = Core.instance.things.getCarThing(carId);
      if (car != null
          && car.taxBookAspect().getTaxBookState() == CarThingAspectTaxBook.TaxBookState.active) {
        taxBookActive = true;
        break;
      }
    }

    if (!taxBookActive) {
      return;
    }


    // Set "now" as the default "lastTripTime" to safely hide the info bar (if the there are no
    // (old) trips shown...
    long lastTripTime = System.currentTimeMillis();
    // Walks from the end of the filtered ids and stops at the first trip_state event with a start
    // time, so lastTripTime is the start of the last such trip in that order.
    final List<String> currentEventIds = Core.instance.events.getFilteredEventIds(filter);
    for (int i = currentEventIds.size() - 1; i >= 0; i--) {
      Event currEvent = Core.instance.events.getEvent(currentEventIds.get(i));
      if (currEvent != null
          && currEvent.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.trip_state
          && currEvent.tripAspect().getStartTimeStamp() != null) {
        lastTripTime = currEvent.tripAspect().getStartTimeStamp().getTime();
        break;
      }
    }

    // 7 days in ms: 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in an int before
    // widening to long.
    long taxBookLimitInMs = 7 * 24 * 60 * 60 * 1000;

    // E.g. a last trip started 8 days ago gives about 691,200,000 ms, above the limit, so nothing
    // more is loaded; one from 2 days ago, or none found, stays under it.
    boolean limitReached = System.currentTimeMillis() - lastTripTime > taxBookLimitInMs;
    if (!limitReached && Core.instance.events.getOrCreateFilteredList(filter).eventIds.size() > 0
        && Core.instance.events.getOrCreateFilteredList(filter).active) {
      RydLog.logDebug(this, "There could be more uncategorized trips! Loading more...");
      // The load is posted 100 ms later on a Handler of this thread rather than started inside
      // this refresh.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          Core.instance.events.loadPreviousEvents(filter);
        }
      }, 100);
    } else {
      RydLog.logInfo(this,
               "Tax time frame completely covered. Not loading more.");

    }
  }

  /**
   * Shows the empty view only when no load is pending and the filter yields no event ids.
   */
  public final void updateEmptyView() {
    final FilteredEventList list = Core.instance.events.getOrCreateFilteredList(filter);
    // Pending loads are counted in count (newest first) and offset (older pages).
    final boolean isLoading = list.count > 0 || list.offset > 0;
    boolean shouldShowEmptyView =
            !isLoading && Core.instance.events.getFilteredEventIds(filter).size() <= 0;

    emptyView.setVisibility(shouldShowEmptyView ? View.VISIBLE : View.GONE);
  }


  @Override
  public void onItemSelected(FilterCarsItem item) {
    // The list is refreshed for the chosen car, and only a non-null car id also becomes Core's
    // selected car.
    filter = filter.withThingId(item.carId);
    refreshList();

    if (item.carId != null) {
      Core.instance.things.selectCar(item.carId);
    }
  }


  @Override
  public void onItemSelected(FilterTripsItem item) {
    // A favourite sets the tag to its title and the all item sets an empty string; any other item
    // type keeps the tag but still refreshes.
    if (item instanceof FilterTripsItemFavorite) {
      filter = filter.withLocationTag(item.title);
    } else if (item instanceof FilterTripsItemAll) {
      filter = filter.withLocationTag("");
    }
    refreshList();
  }


  @Override
  public void onFilterSelected(int type) {
    final TypeFilter typeFilter;
    // Numbering matches updateCarFilter's 0..4 main filter types; unknown values fall back to any.
    switch (type) {
      case 0:
        typeFilter = TypeFilter.any;
        break;
      case 1:
        typeFilter = TypeFilter.trip;
        break;
      case 2:
        typeFilter = TypeFilter.costCategory;
        break;
      case 3:
        typeFilter = TypeFilter.warningCategory;
        break;
      case 4:
        typeFilter = TypeFilter.noticeCategory;
        break;
      default:
        typeFilter = TypeFilter.any;
    }
    filter = filter.withType(typeFilter);

    RydLog.logDebug(this, "Event Filter changed, now: " + filter);
    refreshList();
  }


  @Override
  public void onSubFilterSelected(FilterWarningsPanel.WarningSubFilterType type) {
    @NonNull final TypeSubFilter subFilter;
    // Only ordinals 1 and 2 map to battery and dtc; every other warning type, including All,
    // clears the sub-filter to none.
    switch (type.ordinal()) {
      case 1:
        subFilter = TypeSubFilter.battery;
        break;
      case 2:
        subFilter = TypeSubFilter.dtc;
        break;
      default:
        subFilter = TypeSubFilter.none;
        break;
    }

    filter = filter.withSubType(subFilter);
    refreshList();
  }


  @Override
  public void onCostsItemSelected(FilterCostsItem item) {
    filter = filter.withSubType(item.subFilter);
    refreshList();
  }


  @Override
  public void onEventReceived() {
    refreshList();
  }


  /**
   * Pull-to-refresh only logs analytics and asks Core to refresh; within this class the spinner is
   * set only in onEventFailed.
   */
  @Override
  public void onRefresh() {
    analytics.logImplicitEvent(AnalyticsFeature.Events.INSTANCE,
                "ForceReload",
                "PullToRefresh");

    RydLog.logDebug(this, "HARD (=discarding) refresh triggered!");
    Core.instance.events.refresh();
  }


  @Override
  public void handleExportDataAsCsvSuccess() {
    Snackbar.make(contentCoordinatorLayout,
                        R.string.EVENTS_toast_export_data_success,
                        Snackbar.LENGTH_LONG)
                     .show();
  }


  @Override
  public void handleExportDataAsCsvError() {
    Snackbar.make(contentCoordinatorLayout,
                        R.string.EVENTS_dialog_exporting_data_failed,
                        Snackbar.LENGTH_LONG)
                     .show();
  }


  /**
   * Id 144 is shown by onUnnamedLocationClick through the activity's managed-dialog API.
   */
  @Override
  public Dialog onCreateDialog(final int id, @Nullable final Bundle args) {
    switch (id) {
      case 144:
        final LocationNameDialog dialog = new LocationNameDialog(this);
        dialog.eventId = eventId;
        final EventAspectTrip trip = Core.instance.events.getTripAspect(eventId);
        // With no trip aspect the dialog is still returned, but without a location or names.
        if (trip == null) {
          RydLog.logMultiple(dialog, "Event not found! ", dialog.eventId, ". This will not work :/");
        } else {
          dialog.location = trip.getStartLocation();
          // isStartLocation chooses which end of the trip the dialog edits; false switches to the
          // end location.
          if (!isStartLocation) {
            dialog.location = trip.getEndLocation();
          }
          dialog.containerUpdating.setVisibility(View.GONE);
          dialog.containerError.setVisibility(View.GONE);
          final Location location = dialog.location;
          if (location != null) {
            // Both names start equal, so the dialog begins with no pending change.
            dialog.originalName = dialog.pendingName = location.getName();
          }
        }
        // Removing the dialog on dismiss stops the activity from reusing the cached one, so the
        // next showDialog(144) builds it again for the new eventId and end.
        dialog.setOnDismissListener((d) -> removeDialog(144));
        return dialog;
      default:
        return super.onCreateDialog(id);
    }
  }


  @Override
  public void handleTaxBookPdfExportSuccess() {
    Snackbar.make(contentCoordinatorLayout,
                        R.string.EVENTS_dialog_export_tax_book_success,
                        Snackbar.LENGTH_LONG)
                     .show();
  }


  @Override
  public void handleTaxBookPdfExportError() {
    Snackbar.make(contentCoordinatorLayout,
                        R.string.EVENTS_dialog_export_tax_book_error,
                        Snackbar.LENGTH_LONG)
                     .show();
  }


  /**
   * Private trips are categorised right here with a loading dialog; mischweg needs a trip longer
   * than 1 km after rounding and then, like every other category, opens
   * TaxBookCategorizationActivity with request code 7485.
   */
  public void categorizeEvent(@NonNull String eventId,
                              @NonNull EventAspectTaxBook.TaxBookCategorisation category) {
    if (category == EventAspectTaxBook.TaxBookCategorisation.privat) {
      // Shown under DIALOG_TAG_CHANGE_TAXBOOK_CATEGORY; onEventCategorized and onCategorizeError
      // dismiss it by that tag.
      RydLoadingDialogFragment loadingDialogFragment = new RydLoadingDialogFragment();
      loadingDialogFragment.show(getSupportFragmentManager(),
                               DIALOG_TAG_CHANGE_TAXBOOK_CATEGORY);
      final CoreModuleEvents events = Core.instance.events;
      // The request receives only a weak reference, so it does not keep the activity alive; a
      // collected activity simply gets no callback.
      final WeakReference<CategorizeTripEventListener> listenerReference =
              new WeakReference<>(this);
      final Event event = events.getEvent(eventId);
      if (event == null) {
        RydLog.logMultiple(events, "Can not categorize unknown event with id ", eventId, ". Aborted.");
        final CategorizeTripEventListener listener = listenerReference.get();
        if (listener != null) {
          listener.onCategorizeError(eventId, ErrorCode.UNKNOWN);
          return;
        }
      }
      final String classification = EventAspectTaxBook.TaxBookCategorisation.privat.serverString;
      // Private distance is at least 1 km: if the rounded trip distance is 0, 1 is sent instead.
      final Long privateDistanceKm =
              Math.max(1L, Util.roundToInt(event.tripAspect().getTripDistanceKm()));
      events.categorizeTrip(eventId,
                            new CategorizeTripEventParameters
                                    .Builder().withId(eventId)
                                    .withClassification(classification)
                                    .withPrivateDistanceKm(privateDistanceKm)
                                    .build(),
                            listenerReference);
    } else if (category == EventAspectTaxBook.TaxBookCategorisation.mischweg) {
      EventAspectTrip tripAspect = Core.instance.events.getTripAspect(eventId);
      // An unknown trip, or one whose rounded distance is 1 km or less, only gets a hint dialog
      // and no categorisation screen.
      if (tripAspect == null || Util.roundToInt(tripAspect.getTripDistanceKm()) <= 1) {
        RydDialogFragment.Builder b = new RydDialogFragment.Builder();
        b.setTitleResId(R.string.GENERAL_text_hint);
        b.setTextResId(R.string.TAXBOOKEDIT_short_trip_warning);
        b.setButtonTextResId(R.string.GENERAL_btn_ok);
        b.show(getSupportFragmentManager(), DIALOG_TAG_TAX_BOOK_MIXING_TRIP_NOT_ALLOWED);
      } else {
        startActivityForResult(TaxBookCategorizationActivity.createIntent(this,
                                                                          eventId,
                                                                          category), 7485);
      }
    } else {
      startActivityForResult(TaxBookCategorizationActivity.createIntent(this,
                                                                        eventId,
                                                                        category), 7485);
    }
  }


  @Override
  public void onEventCategorized(Event event) {
    RydLog.logMultiple(this, "Category changed for event: ", event.getId());

    // The list is rebuilt before the loading dialog is dismissed; when no dialog with that tag
    // exists, the lookup returns null and nothing is dismissed.
    refreshList();

    DialogFragment dialogFragment = (DialogFragment)
            getSupportFragmentManager()
                    .findFragmentByTag(DIALOG_TAG_CHANGE_TAXBOOK_CATEGORY);
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
  }


  @Override
  public void onCategorizeError(String eventId, ErrorCode errorCode) {
    RydLog.logError(this, "Cannot change category of event id: "
            + eventId
            + ", errorCode: "
            + errorCode);

    // Refreshes and dismisses the loading dialog as on success, so the screen leaves the loading
    // state either way.
    refreshList();

    DialogFragment dialogFragment = (DialogFragment)
            getSupportFragmentManager()
                    .findFragmentByTag(DIALOG_TAG_CHANGE_TAXBOOK_CATEGORY);
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
  }


  public void onRowTapped(@NonNull String eventId) {
    // The current filter is passed along with the event id to the details screen.
    final Intent intent = EventDetailsActivity.createIntent(this, filter, eventId);
    startActivity(intent);
  }

  /** A trip end without a name: the location name dialog (id 144) for that end. */
  @Override
  public void onUnnamedLocationClick(String eventId, boolean isA) {
    // Stored in fields because showDialog(144) takes no arguments; onCreateDialog reads them back.
    this.eventId = eventId;
    this.isStartLocation = isA;
    showDialog(144);
  }

  /**
   * A named trip end: asks whether the name goes from this trip only (primary button) or from all
   * trips (secondary button); see onPrimaryButtonClick and onSecondaryButtonClick.
   */
  @Override
  public void onNamedLocationClick(String eventId, boolean isA) {
    final EventAspectTrip trip = Core.instance.events.getTripAspect(eventId);
    // isA picks the start location, otherwise the end; with no trip or no location at that end
    // nothing is shown.
    final Location location = trip == null ? null : isA ? trip.getStartLocation() : trip.getEndLocation();
    if (location == null) {
      RydLog.logMultiple(this, "Event not found! ", eventId, ". Aborted.");
      return;
    }
    final Bundle primaryArguments = new Bundle();
    // The primary button's extras carry the event id and the name for a single-trip removal; the
    // secondary's carry only the name, for removal from all trips.
    primaryArguments.putString("DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID", eventId);
    primaryArguments.putString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME", location.getName());
    final Bundle secondaryArguments = new Bundle();
    secondaryArguments.putString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME", location.getName());
    // Built by newInstance: Java can't pick the Builder's setText (the text property's setter has
    // the same signature).
    RydDialogFragment.Companion.newInstance(true, null, R.string.GENERAL_text_caution,
            getString(R.string.EVENTS_dialog_choose_delete_single_all_location_names, location.getName()), null, null,
            null, R.string.EVENTS_dialog_btn_delete_place_name_single, primaryArguments,
            null, R.string.EVENTS_dialog_btn_delete_place_name_all, secondaryArguments, "DIALOG_TAG_REMOVE_NAME_LOCATION")
            .show(getSupportFragmentManager(), "DIALOG_TAG_REMOVE_NAME_LOCATION");
  }

  @Override
  public void onUserChanged() {
    // Favourite location names come from the user, so the trips panel is rebuilt on each user
    // change.
    updateLocationFilter();
  }


  @Override
  public void onLoadMore() {
    // Loads an older page for the same filter the list shows.
    Core.instance.events.loadPreviousEvents(filter);
  }


  @Override
  public void onDateSelected(@NonNull Calendar calendar) {
    // Passes -1 as the first bound and the chosen time in ms as the second, then rebuilds the list
    // with that interval.
    filter = filter.withTimeInterval(-1L,
                      calendar.getTimeInMillis());
    refreshList();
  }


  @Override
  public void onEventFailed() {
    final FilteredEventList list = Core.instance.events.getOrCreateFilteredList(filter);
    // Pending loads are counted in count (newest first) and offset (older pages).
    final boolean isLoading = list.count > 0 || list.offset > 0;
    // The spinner stays on only while Core's list still counts pending loads, and the empty view
    // is re-evaluated with the same check.
    swipeRefreshLayout.setRefreshing(isLoading);
    updateEmptyView();
  }


  @Override
  public void onTaxBookRequested(String carId) {
    StartNavigator.startTaxBookPurchase(this, carId);
  }


  @Override
  public void onPrimaryButtonClick(String tag, Bundle extras) {
    // The base class handles the click first; the tag checks below then act only on this screen's
    // dialogs.
    super.onPrimaryButtonClick(tag, extras);

    // This tag removes the name from the user's saved names; if it was the active location filter,
    // the tag is cleared to null and the list refreshed.
    if (tag.equals("DIALOG_TAG_REMOVE_NAME_IN_NAME_DIALOG")
        && extras != null) {
      final String locationName = extras.getString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME");
      if (locationName != null) {
        Core.instance.userModule.removeLocationName(locationName);

        if (locationName.equals(filter.locationTag)) {
          filter = filter.withLocationTag(null);
          refreshList();
        }

        // Runs whether or not the filter changed, so the removed favourite leaves the trips panel.
        updateLocationFilter();
      }
    }

    // Removes a location name from one trip (CoreModuleUser.removeNameFromLocation). Without a user
    // this is logged and nothing is sent.
    if (tag.equals("DIALOG_TAG_REMOVE_NAME_LOCATION")
        && extras != null
        && extras.getString("DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID") != null
        && extras.getString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME") != null) {
      final CoreModuleUser users = Core.instance.userModule;
      final String nameEventId = extras.getString("DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID");
      final String removedName = extras.getString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME");
      users.removeNameFromLocation(nameEventId, removedName);

      // The favourite list is rebuilt after sending the removal for this trip.
      updateLocationFilter();
    }
  }


  @Override
  public void onSecondaryButtonClick(String tag, Bundle extras) {
    // The all-trips button removes the name from the user's saved names and rebuilds the
    // favourites; unlike the primary handler it does not call the base class.
    if (tag.equals("DIALOG_TAG_REMOVE_NAME_LOCATION")
        && extras != null) {
      Core.instance.userModule.removeLocationName(
              extras.getString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME"));
      updateLocationFilter();
    }
  }
}
