/*
 * Binds the DTC warning page's text views and x-call card, and attaches two debounced tap
 * handlers. The x-call button returns to the main overview on its x-call screen, and the
 * more-information view starts a web search for the DTC code. Both handlers read the page's fields
 * only when tapped, so they depend on data bound after construction. Unbind nulls the fields,
 * detaches both listeners and drops the two view references held only for that purpose.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.warnings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;
import com.cyvilio.native_tanktaler_android.view.main.InternalNavigationScreen;
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity;
import com.cyvilio.ryd.utils.RydLog;

public class EventDetailsWarningPageDtc_ViewBinding implements Unbinder {
  public EventDetailsWarningPageDtc target;

  /**
   * Held only so unbind can detach this button's click listener.
   */
  public View viewXCallCardButton;

  /**
   * This view has no page field; the binding keeps it solely to remove its listener during unbind.
   */
  public View viewMoreInformation;

  public EventDetailsWarningPageDtc_ViewBinding(final EventDetailsWarningPageDtc target,
      View source) {
    this.target = target;

    View view;
    target.dtcCodeText = Utils.findRequiredViewAsType(source, 2131362502, "field 'dtcCodeText'", AppCompatTextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, 2131362497, "field 'dateText'", AppCompatTextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, 2131362499, "field 'descriptionText'", AppCompatTextView.class);
    target.systemText = Utils.findRequiredViewAsType(source, 2131362501, "field 'systemText'", AppCompatTextView.class);
    target.subSystemText = Utils.findRequiredViewAsType(source, 2131362500, "field 'subSystemText'", AppCompatTextView.class);
    target.xCallCard = Utils.findRequiredViewAsType(source, 2131362505, "field 'xCallCard'", LinearLayout.class);
    target.xCallCardTitle = Utils.findRequiredViewAsType(source, 2131362508, "field 'xCallCardTitle'", AppCompatTextView.class);
    // The same view serves as the xCallCardButton field, cast to MaterialButton, and as the click
    // target.
    view = Utils.findRequiredView(source, 2131362506, "field 'xCallCardButton' and method 'onXCallCardButtonTapped'");
    target.xCallCardButton = Utils.castView(view, 2131362506, "field 'xCallCardButton'", MaterialButton.class);
    viewXCallCardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tap acts only when the page sits directly in an EventDetailsActivity; in any other
        // context it does nothing.
        if (target.getContext() instanceof EventDetailsActivity) {
          Activity activity = (EventDetailsActivity) target.getContext();
          Intent intent = MainOverviewActivity.createIntent(activity, InternalNavigationScreen.XCall);
          // CLEAR_TOP finishes activities above an existing main overview in the task, this
          // details screen included, and brings that instance forward instead of stacking a new
          // one.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          activity.startActivity(intent);
        }
      }
    });
    target.xCallCardFooter = Utils.findRequiredViewAsType(source, 2131362507, "field 'xCallCardFooter'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, 2131362504, "method 'onMoreInformationTapped'");
    viewMoreInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both the page data and its event must be bound, because the search query is built from
        // the event's DTC code.
        EventDetailsPageData pageData = target.pageData;
        if (pageData != null && pageData.event != null) {
          Context context = target.dtcCodeText.getContext();
          // The query is "DTC+" followed by the code, e.g. code P0420 gives "DTC+P0420".
          String query = "DTC+" + target.pageData.event.warningAspect().getDtcCode();
          // The context comes from the DTC code view, and a missing context only logs a warning
          // with the query.
          if (context == null) {
            RydLog.logWarning("Not performing web search " + query + " : No context given");
          } else {
            Intent intent = new Intent("android.intent.action.WEB_SEARCH");
            intent.putExtra("query", query);
            // NEW_TASK lets startActivity work even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // only start the search if some app can handle it
            if (intent.resolveActivity(context.getPackageManager()) != null) {
              context.startActivity(intent);
            }
          }
        } else {
          RydLog.logError("Page Data missing!. Not yet bound? Fallback: Do nothing.");
        }
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailsWarningPageDtc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dtcCodeText = null;
    target.dateText = null;
    target.descriptionText = null;
    target.systemText = null;
    target.subSystemText = null;
    target.xCallCard = null;
    target.xCallCardTitle = null;
    target.xCallCardButton = null;
    target.xCallCardFooter = null;

    // Both listeners are anonymous classes that capture target, so they are removed here to stop
    // the views keeping the page reachable after unbind.
    viewXCallCardButton.setOnClickListener(null);
    viewXCallCardButton = null;
    viewMoreInformation.setOnClickListener(null);
    viewMoreInformation = null;
  }
}
