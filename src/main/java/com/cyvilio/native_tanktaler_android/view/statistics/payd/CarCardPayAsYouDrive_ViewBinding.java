/*
 * Wires a CarCardPayAsYouDrive card to its inflated layout. The constructor first lets the
 * ACarCard_ViewBinding superclass bind the shared views, then looks up each card-specific view by
 * resource id and assigns it into the card's fields, and attaches a debounced click handler to the
 * trips link. unbind reverses this: it clears the card's fields and the click listener, then hands
 * over to the superclass. The stored card reference doubles as the bound flag, so unbind may run
 * only once per construction.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.payd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardPayAsYouDrive_ViewBinding extends ACarCard_ViewBinding {
  /**
   * Card whose fields are filled here; it becomes null after unbind, which is how a second unbind
   * call is detected.
   */
  public CarCardPayAsYouDrive carCard;

  /**
   * Trips-link view, kept only so unbind can detach its click listener.
   */
  public View showTripsView;

  public CarCardPayAsYouDrive_ViewBinding(final CarCardPayAsYouDrive carCard, View view) {
    super(carCard, view);
    this.carCard = carCard;

    // Each lookup throws an exception naming the field if the id is missing from the layout or,
    // for the AsType variants, if the view has a different class. A layout edit that drops or
    // retypes one of these ids therefore breaks construction rather than leaving a null field.
    carCard.sponsorLogo = Utils.findRequiredViewAsType(view, R.id.caption_sponsor_logo, "field 'sponsorLogo'", ImageView.class);
    carCard.title = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_title, "field 'title'", TextView.class);
    carCard.currentMonthTitle = Utils.findRequiredViewAsType(view, R.id.payandrive_month_estimated_bill_lbl, "field 'currentMonthTitle'", TextView.class);
    carCard.currentMonthCost = Utils.findRequiredViewAsType(view, R.id.payandrive_month_estimated_bill_lbl_price, "field 'currentMonthCost'", TextView.class);
    carCard.lastTripDate = Utils.findRequiredViewAsType(view, R.id.payandrive_month_estimated_bill_lbl_info, "field 'lastTripDate'", TextView.class);
    carCard.monthlyMaxLegendPrice = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_month_highest, "field 'monthlyMaxLegendPrice'", TextView.class);
    // The container and column views are bound as plain View with no class check, so their layout
    // types can change without touching this code.
    carCard.monthlyColumnsContainer = Utils.findRequiredView(view, R.id.caption_monthly_column_container, "field 'monthlyColumnsContainer'");
    carCard.monthlyColumnMinus3 = Utils.findRequiredView(view, R.id.caption_monthly_column_3, "field 'monthlyColumnMinus3'");
    carCard.monthlyColumnMinus2 = Utils.findRequiredView(view, R.id.caption_monthly_column_2, "field 'monthlyColumnMinus2'");
    carCard.monthlyColumnMinus1 = Utils.findRequiredView(view, R.id.caption_monthly_column_1, "field 'monthlyColumnMinus1'");
    carCard.monthlyColumnCurrent = Utils.findRequiredView(view, R.id.caption_monthly_column_0, "field 'monthlyColumnCurrent'");
    carCard.monthlyLegendMinus3 = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_month_3, "field 'monthlyLegendMinus3'", TextView.class);
    carCard.monthlyLegendMinus2 = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_month_2, "field 'monthlyLegendMinus2'", TextView.class);
    carCard.monthlyLegendMinus1 = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_month_1, "field 'monthlyLegendMinus1'", TextView.class);
    carCard.monthlyLegendCurrent = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_month_current, "field 'monthlyLegendCurrent'", TextView.class);
    carCard.yearlyEstimateExplanationText = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_expectedprice, "field 'yearlyEstimateExplanationText'", TextView.class);
    carCard.yearlyEstimatedCost = Utils.findRequiredViewAsType(view, R.id.payandrive_lbl_expectedprice_price, "field 'yearlyEstimatedCost'", TextView.class);
    carCard.firstLoadingOverlay = Utils.findRequiredView(view, R.id.caption_loading_overlay, "field 'firstLoadingOverlay'");
    carCard.infoPanelTitle = Utils.findRequiredViewAsType(view, R.id.payandrive_expectedprice_title, "field 'infoPanelTitle'", TextView.class);
    carCard.infoPanelText = Utils.findRequiredViewAsType(view, R.id.payandrive_expectedprice_text, "field 'infoPanelText'", TextView.class);
    // The parameter is reused to hold the trips link, so any lookup placed after this line would
    // search only inside the link rather than the whole card.
    view = Utils.findRequiredView(view, R.id.payandrive_details_link, "method 'onShowTripsTapped'");
    showTripsView = view;
    // Debounced so that a quick double tap starts the events screen once instead of stacking
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The card may be detached when the tap arrives and then has no context to start an
        // activity from, so the tap is logged and dropped.
        Context context = carCard.getContext();
        if (context == null) {
          RydLog.logWarning(carCard,
              "Lifecycle issue: No context available in button press callback. Fallback: Do nothing.",
              null);
        } else {
          // Starts from the empty filter so that only the trip type and this card's thing id
          // restrict the events list.
          EventsActivity.startWithFilter(context, EventFilter.EMPTY.withType(TypeFilter.trip).withThing(carCard.thingId));
        }
      }
    });
  }

  /**
   * Throws if already unbound. Otherwise it nulls every field the constructor set, so the card no
   * longer holds the layout views, and removes the click listener so a late tap cannot reach the
   * card. Only then does the superclass clear the shared views.
   */
  @Override
  public void unbind() {
    CarCardPayAsYouDrive carCard = this.carCard;
    if (carCard == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later call hits the exception above.
    this.carCard = null;

    carCard.sponsorLogo = null;
    carCard.title = null;
    carCard.currentMonthTitle = null;
    carCard.currentMonthCost = null;
    carCard.lastTripDate = null;
    carCard.monthlyMaxLegendPrice = null;
    carCard.monthlyColumnsContainer = null;
    carCard.monthlyColumnMinus3 = null;
    carCard.monthlyColumnMinus2 = null;
    carCard.monthlyColumnMinus1 = null;
    carCard.monthlyColumnCurrent = null;
    carCard.monthlyLegendMinus3 = null;
    carCard.monthlyLegendMinus2 = null;
    carCard.monthlyLegendMinus1 = null;
    carCard.monthlyLegendCurrent = null;
    carCard.yearlyEstimateExplanationText = null;
    carCard.yearlyEstimatedCost = null;
    carCard.firstLoadingOverlay = null;
    carCard.infoPanelTitle = null;
    carCard.infoPanelText = null;

    // Without this the link view would keep the anonymous handler, and through it the card,
    // reachable.
    this.showTripsView.setOnClickListener(null);
    this.showTripsView = null;

    super.unbind();
  }
}
