/*
 * Binds an EventPickerActivity to its inflated layout. The constructor finds each required view by
 * id, stores it in the activity's fields and attaches debounced click listeners to the done,
 * cancel and empty-list reload buttons. The done listener reads the current selection from the
 * activity's selectionAdapter and hands the chosen event's id back to the caller. The views that
 * got listeners are kept here so that unbind can detach them and clear the activity's view fields;
 * unbind works only once.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDate;
import com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDatePanel;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class EventPickerActivity_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  public EventPickerActivity target;

  /**
   * The views that got click listeners, held only so unbind can remove those listeners again.
   */
  public View doneView;
  public View cancelView;
  public View reloadView;

  /**
   * The listeners read target.selectionAdapter and target.analytics at click time, not here, so
   * those fields only need to be set before the first tap.
   */
  public EventPickerActivity_ViewBinding(final EventPickerActivity target, View source) {

    this.target = target;

    View view;
    target.contentCoordinatorLayout = Utils.findRequiredViewAsType(source,
        R.id.content_coordinator_layout, "field 'contentCoordinatorLayout'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.dateFilterBar = Utils.findRequiredViewAsType(source,
        R.id.date_filter_bar, "field 'dateFilterBar'", FilterDate.class);
    target.dateFilterPanel = Utils.findRequiredViewAsType(source,
        R.id.filter_panel_date, "field 'dateFilterPanel'", FilterDatePanel.class);
    target.dismissLayout = Utils.findRequiredView(source, R.id.dismiss_layout, "field 'dismissLayout'");
    target.swipeRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredView(source, R.id.recycler_empty_view, "field 'emptyView'");
    // Looked up only so that a layout without the button panel fails at bind time; the result is
    // not stored.
    Utils.findRequiredView(source, R.id.button_panel, "field 'buttonContainer'");

    view = Utils.findRequiredView(source, R.id.done, "field 'doneButton' and method 'onDoneClicked'");
    // The same view serves as the activity's doneButton field and as the click target.
    target.doneButton = Utils.castView(view, R.id.done, "field 'doneButton'", RippleView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        SingleSelectionAdapter adapter = target.selectionAdapter;
        // The adapter holds only an id, which is resolved through the shared event store; when no
        // event is found the tap does nothing and the picker stays open.
        Event event = Core.instance.events.getEvent(adapter.selectedEventId);
        if (event != null) {
          String id = event.getId();
          Intent intent = new Intent();
          // The caller reads the chosen id from the result intent under the extra key
          // SELECTED_EVENT.
          intent.putExtra("SELECTED_EVENT", id);
          target.setResult(Activity.RESULT_OK, intent);
          target.finish();
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No intent is attached, so the caller gets RESULT_CANCELED with no data.
        target.setResult(Activity.RESULT_CANCELED);
        target.finish();
      }
    });

    view = Utils.findRequiredView(source, R.id.events_empty_reload_button, "method 'onEventsEmptyReloadButtonTapped'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tap is recorded and logged before the shared event store is asked to refresh.
        target.analytics.track(AnalyticsFeature.Events.SCREEN, "ForceReload", "ButtonTap");
        RydLog.logInfo(target, "HARD (=discarding) refresh triggered!");
        Core.instance.events.refresh();
      }
    });

  }

  @Override
  public void unbind() {

    EventPickerActivity target = this.target;
    // The first call clears target, so any later call throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.recyclerView = null;
    target.dateFilterBar = null;
    target.dateFilterPanel = null;
    target.dismissLayout = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.emptyView = null;
    target.doneButton = null;

    // Removing the listeners drops the anonymous classes, which still capture the activity.
    doneView.setOnClickListener(null);
    doneView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    reloadView.setOnClickListener(null);
    reloadView = null;

  }

}
