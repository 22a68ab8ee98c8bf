/*
 * Renders a notice-type event as an icon, a title and a description in a vertical layout.
 * onFinishInflate finds the three child views and stores them in fields, so it has to run before
 * bind or any setter. bind stores the page data, reads the event's trigger type and hands it to
 * one of three writers. setIconTitleRes takes resource-only texts, setIconTitleText takes a built
 * description string, and showTitleOnly takes a single formatted title. Types that belong on other
 * pages, and types with no case, go to setError, which logs the problem and shows the abort icon
 * with blank texts.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectNotice;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.math.BigDecimal;

public class EventDetailsNoticePageGeneric extends LinearLayout implements IEventDetailsPageView {
      
  /**
   * icon, title and description stay null until onFinishInflate assigns them, and every writer
   * dereferences them.
   */
  public AppCompatImageView icon;
  public TextView           title;
  
  public TextView description;
  
  
  /**
   * Assigned by bind and returned by getPageData; it is null before the first bind.
   */
  public EventDetailsPageData pageData;
  
  
  /**
   * Only the image and the two texts change here; the icon's visibility is left as the previous
   * bind set it.
   */
  private void setError(final String errmsg) {
    RydLog.logError(errmsg);
    
    this.icon.setImageResource(R.drawable.ic_abort_x);
    this.title.setText("");
    this.description.setText("");
  }
  
  public EventDetailsNoticePageGeneric(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
  
  /**
   * A null iconRes hides the icon. A descriptionRes of -1 skips the description write, so that
   * view keeps whatever text it held; the top-up fallback relies on this.
   */
  public final void setIconTitleRes(final @DrawableRes Integer iconRes,
                                    final @StringRes int titleRes,
                                    final @StringRes int descriptionRes) {
    this.icon.setVisibility(iconRes == null ? GONE : VISIBLE);
    if(iconRes != null) {
      this.icon.setImageResource(iconRes);
    }
    
    this.title.setText(titleRes);
    
    if(descriptionRes != -1) {
      this.description.setText(descriptionRes);
    }
    
  }
  
  @Override
  public final void bind(final EventDetailsPageData data, final EventDetailsPageCallbacks callbacks) {
    this.pageData = data;
    
    final Event event = this.pageData.event;
    if(event == null) {
      RydLog.logError("Notice page shown with missing content. Will stay empty.");
      return;
    }
    
    final EventAspectFiltering.TriggerEventType triggerEventType = event.filterAspect().getEventType();
    switch (triggerEventType) {
    
      
      case manual_dongle_pairing:
        setIconTitleRes(R.drawable.ic_general_car, R.string.EVENTS_CARD_label_manualdonglepairing_primary, R.string.EVENTS_CARD_label_manual_dongle_pairing_secondary);
  
        break;
      case dongle_in:
        setIconTitleRes(R.drawable.ic_general_car, R.string.EVENTS_CARD_label_donglein_primary, R.string.EVENTS_CARD_label_donglein_secondary);
        
        break;
      case dongle_out:
        final int primaryDisconnectedRes = R.string.EVENTS_CARD_label_dongleout_primary;
        final int secondaryDisconnectedRes = R.string.EVENTS_CARD_label_dongleout_secondary;
  
        setIconTitleRes(R.drawable.ic_general_car, primaryDisconnectedRes, secondaryDisconnectedRes);
        break;
      case car_added:
        setIconTitleRes(R.drawable.ic_general_car, R.string.EVENTS_CARD_label_car_added_event_with_desc, R.string.EVENTS_CARD_label_car_added_event_desc);
        break;
      case car_removed:
        setIconTitleRes(R.drawable.ic_general_car, R.string.EVENTS_CARD_label_car_removed_event_with_desc, R.string.EVENTS_CARD_label_car_removed_event_desc);
        break;
        
      // Three outcomes: brand and amount give a title with both values, brand alone gives a
      // brand-only title, and anything else gives the iconless fallback. An amount with no brand
      // also ends up in the fallback.
      case topup_reminder:
        final String brand = event.topUpAspect().getBrand();
        final Double fuelTopUpAmount = event.topUpAspect().getFuelTopUpAmount();
        // The empty string stands for "no amount", and hasAmount tests the formatted text, so a
        // formatter result of "" also counts as missing.
        final String fuelAmountText = fuelTopUpAmount == null ? "" : EventViewUtils.formatAmount(fuelTopUpAmount, "l");
        final boolean hasAmount = !fuelAmountText.isEmpty();
        final boolean hasBrand = !StringUtils.isEmpty(brand);
        
        if (hasBrand && hasAmount) {
          this.showTitleOnly(this.getResources().getString(R.string.EVENTS_CARD_label_topup_reminder_with_fuelamount_brand,
                                                           fuelAmountText, brand));
        }
        else if (hasBrand) {
          this.showTitleOnly(this.getResources().getString(R.string.EVENTS_CARD_label_topup_reminder_with_brand, brand));
        }
        else {
          setIconTitleRes(null, R.string.EVENTS_CARD_label_topup_reminder_event_with_desc, -1);
        }
        
        break;
      case odoUpdateUser:
      case odoUpdateObd:
        final EventAspectNotice noticeAspect = event.noticeAspect();
        
        // Abort if missing info
        if (MathUtils.isNullOrBelowOne(noticeAspect.getOldOdometerKM())
            || MathUtils.isNullOrBelowOne(noticeAspect.getNewOdometerKM())) {
          RydLog.logWarning(this, "Missing data for user odo correction. Fallback to generic string.");
          setIconTitleRes(R.drawable.ic_general_odo, R.string.EVENTS_CARD_label_odometer_correction_primary,
                          R.string.EVENTS_CARD_label_odometer_correction_fallback_secondary);
          break;
        }
        
        // odoUpdateUser selects the user wording and odoUpdateObd selects the OBD wording.
        final boolean isManual = triggerEventType == EventAspectFiltering.TriggerEventType.odoUpdateUser;
        // Both readings are truncated to long before subtracting, and the result is taken as an
        // absolute value. For example, old 12000 and new 12350 give 350, while old 500 and new 480
        // give 20.
        final long unitsDifference = Math.abs(noticeAspect.getNewOdometerKM().longValue() - noticeAspect.getOldOdometerKM().longValue());
        
        String description;
        
        // Special texts for no (= 0) unit difference
        if (unitsDifference == 0) {
          description = this.getResources().getString(R.string.EVENTS_CARD_label_odometer_confirmation_user_secondary,
                                                      StringUtils.formatNumber(noticeAspect.getNewOdometerKM().longValue()));
        }
        
        // Special texts for no, or negative unit difference
        else if (unitsDifference <= 0) {
          final @StringRes int string = isManual
                                        ? R.string.EVENTS_CARD_label_odometer_correction_user_no_delta_secondary
                                        : R.string.EVENTS_CARD_label_odometer_correction_odo_no_delta_secondary;
  
          description = this.getResources().getString(string, StringUtils.formatNumber(noticeAspect.getNewOdometerKM().longValue()));
        }
        
        // Normal output otherwise
        else {
          final @StringRes int string = isManual
                                        ? R.string.EVENTS_CARD_label_odometer_correction_user_secondary
                                        : R.string.EVENTS_CARD_label_odometer_correction_odo_secondary;
  
          description = this.getResources().getString(string, StringUtils.formatNumber(unitsDifference), StringUtils.formatNumber(noticeAspect.getNewOdometerKM().longValue()));
        }
        
        // Output correction costs, if there are any
        boolean hasCost = false;
        if (noticeAspect.getOdometerUpdateCost() != null) {
          final BigDecimal costAmount = noticeAspect.getOdometerUpdateCost().getAmount();
          hasCost = (costAmount == null ? BigDecimal.ZERO : costAmount).compareTo(BigDecimal.ZERO) > 0;
        }
        if (hasCost) {
          final String formattedPrice = PriceEntityKtxKt.formatPrice(noticeAspect.getOdometerUpdateCost(), true, -1, null);
          // The formatted cost is appended after a blank line, below the odometer text.
          description = description + "\n\n" + this.getResources().getString(R.string.EVENTS_NOTICEDETAILS_odo_correction_cost, formattedPrice);
        }
        
        // The description here is a built string rather than a resource, so setIconTitleText is
        // used instead of setIconTitleRes.
        this.setIconTitleText(R.drawable.ic_general_odo, R.string.EVENTS_CARD_label_odometer_correction_primary, description);
        
        break;
      case password_new:
        setIconTitleRes(null, R.string.EVENTS_CARD_label_new_password_event_with_desc, R.string.EVENTS_CARD_label_new_password_event_desc);
        break;
      case user_added:
        setIconTitleRes(R.drawable.ic_general_bulb, R.string.EVENTS_CARD_label_user_added_event_with_desc, R.string.EVENTS_CARD_label_user_added_event_desc);
        break;
      case user_removed:
        setIconTitleRes(R.drawable.ic_general_bulb, R.string.EVENTS_CARD_label_user_removed_event_with_desc, R.string.EVENTS_CARD_label_user_removed_event_desc);
        break;
        
      // Show event text to user, as there is no further type info
      case external_account_transaction:
        RydLog.logWarning(this, "External account transaction event without further type info. " +
                          "Fallback to showing event text.");
        setIconTitleText(R.drawable.ic_general_bulb, R.string.EVENTS_CARD_label_other_or_unknown_event_desc, event.getText());
        break;
      
      
      
      
      // LIST OF ALL UNHANDLED EVENT TYPES FOLLOWS
      // -- NOT ALLOWED FOR THIS CARD!
      // These events are supposed to be handled in other cards.
      // If there is one triggered in this card, this is an error
      case fuel_top_up:
      case payment:
      case battery_low:
      case battery_high:
      case trip_state:
      case dtc:
        setError("Trying to bind notice card to wrong category / event type: " +
                 triggerEventType + ". Supposed to be handled in other cards.");
        break;
      
      // Default fallback for missing event types
      default:
        // Any enum constant without its own case lands here and gets the same abort state.
        setError("Missing case for event type: " + triggerEventType);
        break;
      
    }
    
  }
  
  /**
   * Works like setIconTitleRes, but the description is always overwritten, with a plain string.
   */
  public final void setIconTitleText(@Nullable @DrawableRes final Integer iconRes,
                                     @StringRes final int title,
                                     final String description) {
    this.icon.setVisibility(iconRes == null ? GONE : VISIBLE);
    if (iconRes != null) {
      this.icon.setImageResource(iconRes);
    }
  
    this.title.setText(title);
    this.description.setText(description);
  }
  
  public final void showTitleOnly(final String str) {
    // The icon is hidden and the description cleared, so only the passed title string remains
    // visible.
    this.icon.setVisibility(GONE);
    this.title.setText(str);
    this.description.setText("");
  }
  
  @Override
  public EventDetailsPageData getPageData() {
    return this.pageData;
  }
  
  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    
    // missingId is moved forward before each lookup, so the exception names the first view that is
    // absent. The lookup order is icon, description, title, and the fields are assigned only once
    // all three are found.
    int missingId = R.id.icon;
    final AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(this, R.id.icon);
    if (iconView != null) {
      missingId = R.id.lbl_description;
      final TextView descriptionView = (TextView) ViewBindings.findChildViewById(this, R.id.lbl_description);
      if (descriptionView != null) {
        missingId = R.id.lbl_title;
        final TextView titleView = (TextView) ViewBindings.findChildViewById(this, R.id.lbl_title);
        if (titleView != null) {
          this.icon = iconView;
          this.title = titleView;
          this.description = descriptionView;
          return;
        }
      }
    }
    final String resourceName = getResources().getResourceName(missingId);
    // Inflating a layout that lacks any of these IDs fails right away, with the missing resource
    // name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
}
