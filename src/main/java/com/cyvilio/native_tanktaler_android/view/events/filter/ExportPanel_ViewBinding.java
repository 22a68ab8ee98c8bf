/*
 * Binds an ExportPanel's message text, PDF container and export button. A click hides the panel,
 * then posts a CSV export request to the core request scheduler's handler if the user module has a
 * current user. With no user, it logs and lets the activity handle the error instead. Either way a
 * long snackbar about exporting is shown on the activity's coordinator layout.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.snackbar.Snackbar;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.requests.ExportDataAsCsvRequest;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;
import com.cyvilio.ryd.utils.RydLog;

public class ExportPanel_ViewBinding implements Unbinder {
  public ExportPanel target;

  public View exportDataView;

  public ExportPanel_ViewBinding(ExportPanel target, View source) {
    this.target = target;

    View view;
    target.exportMessageView = Utils.findRequiredViewAsType(source, R.id.exportMessageView, "field 'exportMessageView'", TextView.class);
    target.exportPdfContainer = Utils.findRequiredViewAsType(source, R.id.exportPdfContainer, "field 'exportPdfContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.export_data, "method 'onExportDataClicked'");
    exportDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        ExportPanel panel = target;
        panel.setVisibility(View.GONE);
        // The panel's listener must be an EventsActivity or this cast throws; the activity is
        // passed to the request and also hosts the snackbar.
        EventsActivity activity = (EventsActivity) panel.listener;
        CoreModuleUser userModule = Core.instance.userModule;
        if (userModule.currentUser == null) {
          RydLog.log(userModule, "Can not export data: No user!");
          activity.handleExportDataAsCsvError();
        } else {
          Core core = userModule.core;
          ExportDataAsCsvRequest request = new ExportDataAsCsvRequest(activity);
          CoreRequestScheduler scheduler = core.requestScheduler;
          // Posting moves the scheduling onto the scheduler's handler instead of doing it inside
          // the click.
          scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
        }
        // Shown on the no-user path too, right after the activity's error handler has been called.
        Snackbar.make(activity.contentCoordinatorLayout, R.string.EVENTS_dialog_text_exporting_data, Snackbar.LENGTH_LONG).show();
      }
    });
  }

  @Override
  public void unbind() {
    ExportPanel target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exportMessageView = null;
    target.exportPdfContainer = null;

    exportDataView.setOnClickListener(null);
    exportDataView = null;
  }
}
