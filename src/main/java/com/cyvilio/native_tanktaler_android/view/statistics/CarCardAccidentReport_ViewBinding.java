/*
 * Binds CarCardAccidentReport on top of the ACarCard binding. The superclass binds the premium
 * overlay; this constructor then binds the report views, wires the send button and loads the five
 * default colors from resources. Tapping send shows a loading dialog and builds an accident report
 * URL job for the activity's thing. If that thing has an accident report feature with a non-blank
 * button URL, it posts a short time token request to the core's request scheduler; otherwise the
 * job is aborted. unbind clears this class's fields and listener, then delegates to the
 * superclass.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccidentReport;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReport;
import com.cyvilio.native_tanktaler_android.core.requests.LoadShortTimeTokenRequest;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardAccidentReport_ViewBinding extends ACarCard_ViewBinding {
  /**
   * Typed as the subclass so its own fields can be assigned; the superclass keeps its own
   * reference, which super.unbind clears.
   */
  public CarCardAccidentReport target;

  public View viewSendAccidentReport;

  public CarCardAccidentReport_ViewBinding(final CarCardAccidentReport target, View source) {
    // The superclass binds premiumOverlay first, before these required lookups, which throw if an
    // id is missing.
    super(target, source);

    this.target = target;

    View view;
    target.contentContainer = Utils.findRequiredView(source, R.id.report_damage_background, "field 'contentContainer'");
    target.logo = Utils.findRequiredViewAsType(source, R.id.report_damage_img_logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.report_damage_title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.report_damage_body, "field 'message'", TextView.class);
    target.btnContent = Utils.findRequiredViewAsType(source, R.id.btn_content, "field 'btnContent'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.report_damage_info_text, "field 'infoText'", TextView.class);
    // The send button has no card field; only the view is kept, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_send_damage_report, "method 'onSendAccidentReportTapped'");
    viewSendAccidentReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ACarCard card = target;
        // A null activity means it has been collected; the tap then only logs.
        CarDetailsActivity activity = card.activityRef.get();
        if (activity == null) {
          RydLog.logWarning(card, "Can't send accident report: Out of lifecycle.");
        } else {
          // The loading dialog is shown before the checks, so it appears on both the abort path
          // and the request path.
          new RydLoadingDialogFragment().show(activity.getSupportFragmentManager(), "DIALOG_TAG_START_ACCIDENT_REPORT");
          CoreModuleAccidentReport accidentReportModule = Core.instance.accidentReport;
          // The job uses the activity's thingId, not the card's.
          String thingId = activity.thingId;
          CoreModuleAccidentReport.AccidentReportUrlCreationJob job =
              accidentReportModule.new AccidentReportUrlCreationJob(thingId, activity);

          // Only request a token when the thing has an accident report feature with a button url.
          CarThing thing = accidentReportModule.thingsModule.getThing(job.thingId);
          job.thing = thing;
          boolean canCreate = false;
          if (thing == null) {
            RydLog.logWarning(job, "NOT creating accident report for unknown thing: " + job.thingId);
          } else {
            CarThingFeatureAccidentReport report = thing.featuresAspect().accidentReportFeature();
            if (report == null) {
              RydLog.logWarning(job, "NOT creating accident report for thing with missing feature " + job.thing);
            } else {
              String buttonUrl = report.getButtonUrl();
              // Null becomes empty and surrounding whitespace is trimmed, so a URL of only spaces,
              // e.g. "  ", ends as "" and is treated as missing.
              job.buttonUrl = (buttonUrl == null ? "" : buttonUrl).trim();
              if (StringUtils.isEmpty(job.buttonUrl)) {
                RydLog.logWarning(job, "NOT creating accident report for sponsor with missing info button url " + job.thing);
              } else {
                canCreate = true;
              }
            }
          }
          // Exactly one outcome follows: the job is aborted if any of the three checks failed, and
          // a request is made otherwise.
          if (!canCreate) {
            job.abort();
          } else {
            Core core = accidentReportModule.core;
            LoadShortTimeTokenRequest request = new LoadShortTimeTokenRequest(job);
            CoreRequestScheduler scheduler = core.requestScheduler;
            // The token request wraps the job and is posted to the scheduler's handler, so
            // scheduling runs later on that handler's looper rather than inside the click.
            scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
          }
        }
      }
    });

    // Default colors are read through the source view's context: white for both background and
    // button text, dark turquoise for title and body.
    Context context = source.getContext();
    target.defaultBackgroundColor = ContextCompat.getColor(context, R.color.white);
    target.defaultTitleTextColor = ContextCompat.getColor(context, R.color.darkTurquoise);
    target.defaultBodyTextColor = ContextCompat.getColor(context, R.color.darkTurquoise);
    target.defaultButtonBackgroundColor = ContextCompat.getColor(context, R.color.waterBlue);
    target.defaultButtonTextColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  public void unbind() {
    CarCardAccidentReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.logo = null;
    target.title = null;
    target.message = null;
    target.btnContent = null;
    target.infoText = null;

    // The view is dereferenced unchecked because the constructor always sets it; subclass state is
    // cleared before super.unbind clears premiumOverlay.
    viewSendAccidentReport.setOnClickListener(null);
    viewSendAccidentReport = null;

    super.unbind();
  }
}
