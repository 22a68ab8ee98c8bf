/*
 * Shows one car's pay-as-you-drive costs as a card: sponsor info, last trip date, this month's
 * cost, a four-month bar chart and a yearly estimate. While resumed, the card listens for
 * pay-as-you-drive and statistics changes. Each such event, like onResume, rebuilds everything
 * through refreshCard, which also queues a reload when the module's data is more than five minutes
 * old. bindViews collapses the chart, refresh() grows it once by animation, and onLayout pins each
 * bar's pivot to its bottom edge.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.payd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModulePayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.listeners.IPayAsYouDriveListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatsEstimates;
import com.cyvilio.native_tanktaler_android.core.requests.LoadPayAsYouDriveDataRequest;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory.CarCardDataSegment;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Calendar;
import java.util.List;

public class CarCardPayAsYouDrive
    extends
    ACarCard
    implements
    IPayAsYouDriveListener,
    IThingStatisticsChangedListener
{

  /**
   * The card shows normally only in the activeWithKmCost state; every other state, notActivated
   * included, hides it.
   */
  public static CarCardDataSegment dataSegmentFor(CarThing c) {
    return c.payAsYouDriveAspect().getState()
           == CarThingAspectPayAsYouDrive.PayAsYouDriveState.activeWithKmCost
           ? CarCardDataSegment.NORMAL
           : CarCardDataSegment.HIDE;
  }

  /* *********************************************************************************************
   * LIFECYCLE
   ***********************************************************************************************/

  public CarCardPayAsYouDrive(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /* *********************************************************************************************
   * IMPLEMENTATION
   ***********************************************************************************************/

  /* INIT */

  @BindView(R.id.textCARD_carInfo_payd_title)
  public TextView title;
  @BindView(R.id.image_CARD_carInfo_payd_sponsorLogo)
  public ImageView sponsorLogo;
  @BindView(R.id.text_CARD_carInfo_payd_infoPanelTitle)
  public TextView infoPanelTitle;
  @BindView(R.id.text_CARD_carInfo_payd_infoPanelText)
  public TextView infoPanelText;
  @BindView(R.id.text_CARD_carInfo_payd_lastTripDate)
  public TextView lastTripDate;

  @BindView(R.id.text_CARD_carInfo_payd_currentMonth_title)
  public TextView currentMonthTitle;
  @BindView(R.id.text_CARD_carInfo_payd_currentMonth_cost)
  public TextView currentMonthCost;

  @BindView(R.id.container_CARD_carInfo_payd_monthlyColumns)
  public View monthlyColumnsContainer;
  @BindView(R.id.view_CARD_carInfo_payd_monthly_current)
  public View monthlyColumnCurrent;
  @BindView(R.id.view_CARD_carInfo_payd_monthly_minus1)
  public View monthlyColumnMinus1;
  @BindView(R.id.view_CARD_carInfo_payd_monthly_minus2)
  public View monthlyColumnMinus2;
  @BindView(R.id.view_CARD_carInfo_payd_monthly_minus3)
  public View monthlyColumnMinus3;
  /**
   * Starts as an empty array, so loops over it do nothing until bindViews fills it with the four
   * bars.
   */
  public View[] monthlyColumns = new View[0];

  @BindView(R.id.text_CARD_carInfo_payd_monthly_maxLegendPrice)
  public TextView monthlyMaxLegendPrice;
  @BindView(R.id.text_CARD_carInfo_payd_monthlyLegendCurrent)
  public TextView monthlyLegendCurrent;
  @BindView(R.id.text_CARD_carInfo_payd_monthlyLegendMinus1)
  public TextView monthlyLegendMinus1;
  @BindView(R.id.text_CARD_carInfo_payd_monthlyLegendMinus2)
  public TextView monthlyLegendMinus2;
  @BindView(R.id.text_CARD_carInfo_payd_monthlyLegendMinus3)
  public TextView monthlyLegendMinus3;

  @BindView(R.id.text_CARD_carInfo_payd_yearlyEstimateExplanationText)
  public TextView yearlyEstimateExplanationText;
  @BindView(R.id.text_CARD_carInfo_payd_yearlyEstimateCost)
  public TextView yearlyEstimatedCost;

  @BindView(R.id.VIEW_CARD_carInfo_payd_loadingOverlay_first)
  public View firstLoadingOverlay;

  @Override
  public void bindViews() {
    super.bindViews();
    ButterKnife.bind(this);

    // Collapses the whole chart so that refresh() can animate it up to full height.
    this.monthlyColumnsContainer.setScaleY(0f);

    // This order matches monthlyLegends and currentMonthCosts in refreshCard: index 0 is the most
    // recent month and index 3 the oldest.
    this.monthlyColumns = new View[] {
        this.monthlyColumnCurrent,
        this.monthlyColumnMinus1,
        this.monthlyColumnMinus2,
        this.monthlyColumnMinus3
    };
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // We need to set the pivot point for the stacks AFTER layout.
    this.monthlyColumnsContainer.setPivotY(this.monthlyColumnsContainer.getHeight());
    // A pivot at the view's own height is its bottom edge, so scaleY grows and shrinks each bar
    // and the container from the baseline upward.
    for (View column: this.monthlyColumns) {
      column.setPivotY(column.getHeight());
    }
  }

  /* DATA */

  @Override
  public void onPause() {
    // Removing the card here, mirrored by the adds in onResume, stops change events from
    // refreshing it while it is paused.
    Core.instance.registry.payAsYouDriveListeners.remove(this);
    Core.instance.registry.thingStatisticsChangedListeners.remove(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    Core.instance.registry.payAsYouDriveListeners.add(this);
    Core.instance.registry.thingStatisticsChangedListeners.add(this);
    this.refreshCard();
  }

  @Override
  public void onPremiumOverlayTapped() {}

  @Override
  public void onPayAsYouDriveUpdated() {
    this.refreshCard();
  }

  @Override
  public void onThingStatisticsChanged() {
    this.refreshCard();
  }

  /**
   * Rebuilds every text and bar from the car's pay-as-you-drive aspect, the event store and the
   * module's per-car data, and may queue a reload. It writes the bound views, so it must run after
   * bindViews.
   */
  public final void refreshCard() {
    final CarThingAspectPayAsYouDrive aspectPayAsYouDrive
        = this.latestThing().payAsYouDriveAspect();

    /* infoPanel */
    final String cardTitle = aspectPayAsYouDrive.getCardTitle() != null
                             ? aspectPayAsYouDrive.getCardTitle()
                             : "";
    // A missing card title becomes an empty string and fills both the header and the info panel
    // title.
    this.title.setText(cardTitle);
    ImageLoader.load(aspectPayAsYouDrive.getUrlLogo(), this.sponsorLogo);
    this.infoPanelTitle.setText(cardTitle);
    this.infoPanelText.setText(aspectPayAsYouDrive.getInfoText() != null
                               ? aspectPayAsYouDrive.getInfoText()
                               : "");
    // Stays empty when the car has no trip events or the event for the first id is null. Otherwise
    // the first id of the filtered list is taken as the latest trip.
    String lastTripDate = "";
    final List<String> tripIds
        = Core.instance.events.getEventIds(EventFilter.all.withType(TypeFilter.trip).withThing(this.thingId));
    if (tripIds.size() > 0) {
      final Event latestTrip = Core.instance.events.getEvent(tripIds.get(0));
      if (latestTrip != null) {
        lastTripDate = Util.formatDate(latestTrip.getTimeStamp());
      }
    }
    this.lastTripDate.setText(lastTripDate);

    /* Get data. */
    final CoreModulePayAsYouDrive payAsYouDriveModule = Core.instance.payAsYouDrive;
    final CoreModulePayAsYouDrive.PayAsYouDriveData d = payAsYouDriveModule.getData(this.thingId);
    /* Refresh data when no request is running and the last one is older than 5 minutes. */
    if (!d.isLoading() && System.currentTimeMillis() - d.latestRequestTimeStamp > 5 * 60 * 1000) {
      // Also reached on first display: a holder that never loaded has latestRequestTimeStamp below
      // 1, so it counts as older than five minutes (5 * 60 * 1000 = 300000 ms). runningRequests is
      // raised before posting, and listeners are notified only if that flipped isLoading().
      final boolean wasLoading = d.isLoading();
      d.runningRequests++;
      if (wasLoading != d.isLoading()) payAsYouDriveModule.notifyListeners();
      final LoadPayAsYouDriveDataRequest request
          = new LoadPayAsYouDriveDataRequest(d.thingId, payAsYouDriveModule);
      final CoreRequestScheduler scheduler = payAsYouDriveModule.core.requestScheduler;
      // The load is not run here. A CancelAndScheduleRequest wrapping it is posted to the
      // scheduler's handler, and this method goes on with whatever d already holds.
      scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
    }
    // With no completed request, the months are counted back from now; otherwise they start from
    // the last request's time. For example, a request made in March labels the chart March back to
    // December.
    Long mostRecentMonth = d.latestRequestTimeStamp < 1
                           ? null
                           : d.latestRequestTimeStamp;
    if (mostRecentMonth == null) mostRecentMonth = System.currentTimeMillis();
    // Hidden first, then shown again below only for a car still in the notActivated state or one
    // with no loaded data yet.
    this.firstLoadingOverlay.setVisibility(View.GONE);

    /* Maybe show loading overlay. */
    if (Core.instance.payAsYouDrive.getState(this.thingId)
        == CarThingAspectPayAsYouDrive.PayAsYouDriveState.notActivated) {
      /* This is a strange state to get into. */
      RydLog.logWarning(this,
               "PAYD card is shown despite not yet accepted terms! "
                   + "Should have been asked during onboarding.");
      RydLog.logWarning(this, "Fallback: Show loading overlay.");
      this.firstLoadingOverlay.setVisibility(View.VISIBLE);
    } else {
      if (d.latestRequestTimeStamp < 1) {
        RydLog.logInfo(this, "No data loaded yet! Showing loading overlay");
        this.firstLoadingOverlay.setVisibility(View.VISIBLE);
      }
    }

    final String selectedMonthString = Util.formatMonth(mostRecentMonth);

    this.currentMonthTitle.setText(getResources().getString(R.string.CARINFO_title_payd_current_month,
                                                            selectedMonthString));
    // When there is no current-month cost, the amount shows the placeholder -,--.
    this.currentMonthCost.setText(
        getResources().getString(R.string.CARINFO_lbl_payd_cost_euro,
                                 d.getCurrentMonthCost() != null
                                 ? PlatformVersion.F(d.getCurrentMonthCost(),
                                                      2,
                                                      2)
                                 : "-,--"));

    final TextView[] monthlyLegends =
        new TextView[] {
            this.monthlyLegendCurrent,
            this.monthlyLegendMinus1,
            this.monthlyLegendMinus2,
            this.monthlyLegendMinus3
        };
    // Steps back one calendar month per legend, and Calendar.add rolls over the year. Starting in
    // February, the legends read February, January, December, November.
    final Calendar labelCal = Calendar.getInstance();
    labelCal.setTimeInMillis(mostRecentMonth);
    for (int i = 0; i < 4; i++) {
      monthlyLegends[i].setText(Util.formatMonth(labelCal.getTimeInMillis()));
      labelCal.add(Calendar.MONTH, -1);
    }

    final Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(mostRecentMonth);
    final int currentMonth = cal.get(Calendar.MONTH);

    // Index 0 takes the current month's cost; the other indexes ask d.data for earlier months and
    // get Util.orZero(null) when d.data is null.
    final double[] currentMonthCosts = new double[this.monthlyColumns.length];
    currentMonthCosts[0] = Util.orZero(d.getCurrentMonthCost());
    for (int i = 1; i < this.monthlyColumns.length; i++) {
      // Calendar.MONTH is zero-based, so currentMonth + 1 is this month's one-based number, and
      // subtracting i steps back. In February (MONTH 1), i = 1 gives 1 (January), i = 2 gives 0,
      // which wraps to 12 (December), and i = 3 gives 11.
      int month = (currentMonth - i) + 1;
      if (month < 1) month += 12;
      currentMonthCosts[i] = Util.orZero(
          d.data == null
          ? null
          : d.data.getCostForPreviousMonth(month));
    }
    // The scale top is the highest cost, at least 10 and otherwise rounded up to the next multiple
    // of 10. A peak of 7 gives 10, a peak of 23.4 gives ceil(2.34) * 10 = 30, and a peak of 40
    // stays 40.
    double maxCost = 0;
    for (double currentMonthCost: currentMonthCosts) {
      maxCost = Math.max(currentMonthCost, maxCost);
    }
    if (maxCost < 10) {
      maxCost = 10;
    } else {
      maxCost = Math.ceil(maxCost / 10) * 10;
    }
    for (int i = 0; i < this.monthlyColumns.length; i++) {
      // Each bar's height is its share of the scale top, never below 0.01, so a zero month still
      // shows a sliver; with a top of 30, a cost of 23.4 scales to 0.78. The pivot is set again
      // because the height may have changed since the last layout.
      final double target = Math.max(currentMonthCosts[i] / maxCost, 0.01f);
      this.monthlyColumns[i].setPivotY(this.monthlyColumns[i].getHeight());
      this.monthlyColumns[i].setScaleY((float)target);
    }
    // maxCost is always a whole number here (10 or a multiple of 10), so the int cast loses
    // nothing.
    this.monthlyMaxLegendPrice.setText(getResources().getString(R.string.GENERAL_x_euro,
                                                                Integer.toString((int)maxCost)));

    final ThingStatistics statistics = Core.instance.thingStatistics.getStatistics(this.thingId);
    final ThingStatsEstimates thingStatsEstimates
        = statistics == null ? null : statistics.getEstimates();
    // Without statistics or estimates the distance reads "?". Otherwise the estimated distance is
    // divided by 1000 and rounded before formatting, so 12345 becomes 12.
    final String distanceString
        = thingStatsEstimates == null
          ? "?"
          : PlatformVersion.G(
              (int)Math.round(
                  thingStatsEstimates.getEstimatedDistance() / 1000.0));
    final Double estimate = d.data == null
                            ? null
                            : d.data.getEstimatedYearly();
    // A missing or negative yearly estimate shows the not-available text and hides the cost.
    // Otherwise the text names the current year and the distance, and the cost is shown.
    if (estimate == null || estimate < 0) {
      this.yearlyEstimateExplanationText.setText(
          R.string.CARINFO_lbl_payd_yearly_estimate_not_yet_available);
      this.yearlyEstimatedCost.setVisibility(View.GONE);
    } else {
      this.yearlyEstimateExplanationText.setText(
          getResources().getString(R.string.CARINFO_lbl_payd_yearly_estimate,
                                   String.valueOf(Util.getCurrentYear()),
                                   distanceString));
      this.yearlyEstimatedCost.setVisibility(View.VISIBLE);
      this.yearlyEstimatedCost.setText(
          getResources().getString(R.string.CARINFO_lbl_payd_cost_euro,
                                   PlatformVersion.F(
                                       estimate,
                                       2,
                                       2)));
    }
  }

  /**
   * Set once the first grow animation ends; after that, refresh() returns at once, so the chart
   * animates only once per card instance.
   */
  public boolean animationDone = false;

  @Override
  public void refresh() {
    if (this.animationDone) return;
    // Animates the container that bindViews collapsed up to full height over 700 ms; the bars
    // inside keep the scales that refreshCard gave them.
    final AnimationBuilder b1 = new AnimationBuilder(this.monthlyColumnsContainer);
    b1.scaleY(1f);
    b1.duration(700);
    b1.nextStep();
    final AnimationBuilder.AnimationStepHook onDone = new AnimationBuilder.AnimationStepHook() {
      @Override
      public void apply(View view) {
        CarCardPayAsYouDrive.this.animationDone = true;
      }
    };
    // The end hook is attached only when the builder is not already running. animationDone is set
    // by that hook and not when the animation starts, so calls to refresh() before it ends still
    // pass the guard at the top.
    if (!b1.isRunning()) {
      b1.onStepEnd(onDone);
    }
    b1.start();
  }

}
