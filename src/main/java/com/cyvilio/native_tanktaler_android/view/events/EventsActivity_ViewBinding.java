/*
 * Binds an EventsActivity to its inflated layout. The constructor finds the list, the filter bars
 * and panels, the export panel and the uncategorized-trips bar by id and writes them into the
 * activity's fields, then attaches debounced click listeners to the add-event button and the
 * empty-list reload button. The add listener opens the cost-entry screen for the car set in the
 * activity's current filter, and the reload listener records the tap and refreshes the shared
 * event store. unbind clears every view field it set, detaches both listeners and may be called
 * only once.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature;
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivityIntentCreator;
import com.cyvilio.native_tanktaler_android.view.events.filter.ExportPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCars;
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCarsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDate;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDatePanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.main.FilterEvents;
import com.cyvilio.native_tanktaler_android.view.events.filter.main.FilterEventsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.warnings.FilterWarningsPanel;
import com.cyvilio.ryd.utils.RydLog;

public class EventsActivity_ViewBinding implements Unbinder {

  /**
   * Non-null while bound; unbind sets it to null, and a second unbind throws because of that.
   */
  public EventsActivity target;

  /**
   * Views with click listeners, kept so unbind can detach them.
   */
  public View addEventView;
  public View reloadView;

  /**
   * Each lookup requires its view to exist in source. The listeners read target.filter and
   * target.analytics only when tapped, so the activity can set them after binding.
   */
  public EventsActivity_ViewBinding(final EventsActivity target, View source) {

    this.target = target;

    View view;
    target.contentCoordinatorLayout = Utils.findRequiredViewAsType(source,
        R.id.content_coordinator_layout, "field 'contentCoordinatorLayout'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The filter bars shown above the list; each one pairs with one of the filter panels looked up
    // below.
    target.mainFilterEvents = Utils.findRequiredViewAsType(source,
        R.id.main_filter_bar, "field 'mainFilterEvents'", FilterEvents.class);
    target.carFilterBar = Utils.findRequiredViewAsType(source,
        R.id.car_filter_bar, "field 'carFilterBar'", FilterCars.class);
    target.dateFilterBar = Utils.findRequiredViewAsType(source,
        R.id.date_filter_bar, "field 'dateFilterBar'", FilterDate.class);
    // The panels are bound one per filter kind (event types, warnings, trips, costs, cars and
    // date), each under its own layout id.
    target.eventTypeFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_event_types, "field 'eventTypeFilterPanel'", FilterEventsPanel.class);
    target.warningsFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_warnings, "field 'warningsFilterPanel'", FilterWarningsPanel.class);
    target.tripsFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_trips, "field 'tripsFilterPanel'", FilterTripsPanel.class);
    target.costsFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_costs, "field 'costsFilterPanel'", FilterCostsPanel.class);
    target.carsFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_cars, "field 'carsFilterPanel'", FilterCarsPanel.class);
    target.dateFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_date, "field 'dateFilterPanel'", FilterDatePanel.class);
    target.dismissLayout = Utils.findRequiredView(source, R.id.dismiss_layout, "field 'dismissLayout'");
    target.swipeRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredView(source, R.id.recycler_empty_view, "field 'emptyView'");
    // The bar and text that show uncategorized trips are bound as a pair.
    target.uncategorizedTripsBar = Utils.findRequiredViewAsType(source,
        R.id.trip_categorize_bar, "field 'uncategorizedTripsBar'", RelativeLayout.class);
    target.uncategorizedTripsTextView = Utils
        .findRequiredViewAsType(source, R.id.trip_categorize_text, "field 'uncategorizedTripsTextView'", TextView.class);
    target.exportPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_export, "field 'exportPanel'", ExportPanel.class);

    view = Utils.findRequiredView(source, R.id.btn_add_events, "method 'onAddEventButtonTapped'");
    addEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The cost entry (TCO screen) opens for the car of the current event filter.
        final TcoActivityIntentCreator.TcoActivityArguments arguments = new TcoActivityIntentCreator.TcoActivityArguments();
        // If the filter has no thingId set, the null value is passed on in the arguments
        // unchanged.
        arguments.thingId = target.filter.thingId;
        // The intent is built by TcoActivityIntentCreator from the arguments, so this listener
        // does not need to know the extra keys of the target screen.
        target.startActivity(TcoActivityIntentCreator.createIntent(target, arguments));
      }
    });

    view = Utils.findRequiredView(source, R.id.events_empty_reload_button, "method 'onEventsEmptyReloadButtonTapped'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the event picker, this screen records the tap as an implicit event under
        // AnalyticsFeature.Events.INSTANCE.
        target.analytics.logImplicitEvent(AnalyticsFeature.Events.INSTANCE, "ForceReload", "ButtonTap");
        RydLog.logInfo(target, "HARD (=discarding) refresh triggered!");
        // Only the refresh is requested here; the listener does not change the list itself.
        Core.instance.events.refresh();
      }
    });

  }

  @Override
  public void unbind() {

    EventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Every view field set in the constructor is cleared, so the activity holds no views after
    // unbind.
    target.contentCoordinatorLayout = null;
    target.recyclerView = null;
    target.mainFilterEvents = null;
    target.carFilterBar = null;
    target.dateFilterBar = null;
    target.eventTypeFilterPanel = null;
    target.warningsFilterPanel = null;
    target.tripsFilterPanel = null;
    target.costsFilterPanel = null;
    target.carsFilterPanel = null;
    target.dateFilterPanel = null;
    target.dismissLayout = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.emptyView = null;
    target.uncategorizedTripsBar = null;
    target.uncategorizedTripsTextView = null;
    target.exportPanel = null;

    // Detaching the listeners drops their anonymous classes, which capture the activity.
    addEventView.setOnClickListener(null);
    addEventView = null;

    reloadView.setOnClickListener(null);
    reloadView = null;

  }

}
