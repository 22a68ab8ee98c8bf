/*
 * Displays one cost event row. The constructor finds each required child view in a fixed order,
 * builds the binding from them, and throws a NullPointerException naming the first one missing.
 * bind accepts only CostListItem, stores its event and listener for the tap handler, then sets the
 * background, price, recurrence icon, title and secondary line. Fuel top-ups show the pump icon,
 * brand and address, while other costs show their cost-type icon, their description or label, and
 * their notice. setTitleText picks the title colour from whether the text is a placeholder and
 * whether the event lies in the future.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.databinding.RowEventCostBinding;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class EventRowCostViewHolder extends EventViewHolder {
    /**
     * Replaced on each bind, so a tap reports to the listener of the most recently bound item.
     */
    public EventRowListener listener;
    public final RowEventCostBinding binding;

    public EventRowCostViewHolder(View view) {
        super(view);
        // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // Holds the id of the required view that is checked next, reported if it is missing
        int missingId = R.id.iconImageView;
        AppCompatImageView iconImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iconImageView);
        if (iconImageView != null) {
            missingId = R.id.priceTextView;
            AppCompatTextView priceTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.priceTextView);
            if (priceTextView != null) {
                missingId = R.id.primaryTextView;
                TextView primaryTextView = (TextView) ViewBindings.findChildViewById(view, R.id.primaryTextView);
                if (primaryTextView != null) {
                    missingId = R.id.recurringImageView;
                    AppCompatImageView recurringImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.recurringImageView);
                    if (recurringImageView != null) {
                        missingId = R.id.rootRippleView;
                        RippleView rippleView = (RippleView) ViewBindings.findChildViewById(view, R.id.rootRippleView);
                        if (rippleView != null) {
                            missingId = R.id.secondaryTextView;
                            TextView secondaryTextView = (TextView) ViewBindings.findChildViewById(view, R.id.secondaryTextView);
                            if (secondaryTextView != null) {
                                missingId = R.id.titleSubTitleGuideline;
                                // The guideline is only checked for presence and is not passed to
                                // the binding.
                                if ((Guideline) ViewBindings.findChildViewById(view, R.id.titleSubTitleGuideline) != null) {
                                    this.binding = new RowEventCostBinding(constraintLayout, constraintLayout, iconImageView, priceTextView, primaryTextView, recurringImageView, rippleView, secondaryTextView);
                                    // The lambda reads listener and event when tapped, not when
                                    // created, so it uses the values from the latest bind.
                                    rippleView.setOnClickListener(v -> listener.onRowTapped(event.getId()));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Colours are: future placeholder spacerGrey, future real text white, past placeholder
     * greyBlue, past real text white. Null text is shown as an empty string.
     */
    public final void setTitleText(String text, boolean isPlaceholder, boolean isFuture) {
        int colorRes;
        if (isFuture) {
            colorRes = isPlaceholder ? R.color.spacerGrey : android.R.color.white;
        } else if (isPlaceholder) {
            colorRes = R.color.greyBlue;
        } else {
            colorRes = android.R.color.white;
        }
        TextView textView = this.binding.primaryTextView;
        textView.setTextColor(ResourcesCompat.getColor(textView.getResources(), colorRes, null));
        this.binding.primaryTextView.setText(text == null ? "" : text);
    }

    @Override
    public final void bind(GenericListItem genericListItem) {
        // Other item types are logged and ignored, leaving whatever the row showed before.
        if (!(genericListItem instanceof CostListItem)) {
            RydLog.logError("Invalid binding");
            return;
        }
        CostListItem costListItem = (CostListItem) genericListItem;
        this.event = costListItem.event;
        this.listener = costListItem.listener;
        StringBuilder addressBuilder = EventViewUtils.addressBuilder;
        // Starts true and is cleared only for RecurrenceType.never.
        boolean isRecurring = true;
        // An event counts as future when it lies more than twice RECENT_LOAD_INTERVAL_MS after
        // now. For example, if that interval were 60000 ms, an event 120001 ms ahead counts and
        // one 120000 ms ahead does not.
        boolean isFuture = this.event.getTimeStamp().getTime() > CoreModuleEvents.RECENT_LOAD_INTERVAL_MS * 2L + System.currentTimeMillis();
        // Future events get the dashed-stroke background, and all others get the solid one.
        this.binding.rowLayout.setBackgroundResource(isFuture ? R.drawable.rounded_corner_8dp_dashstroke : R.drawable.rounded_corner_large_dark_grey_blue);
        // Shows the cost aspect's grand total, formatted by PriceEntityKtxKt.formatPrice.
        this.binding.priceTextView.setText(PriceEntityKtxKt.formatPrice(this.event.costAspect().getGrandTotal(), true, 2, null));
        AppCompatImageView recurringImageView = this.binding.recurringImageView;
        if (this.event.costAspect().getRecurrenceType() == EventAspectCost.RecurrenceType.never) {
            isRecurring = false;
        }
        // The icon shows for any recurrence other than never.
        recurringImageView.setVisibility(isRecurring ? View.VISIBLE : View.GONE);
        // Fuel top-ups read the title and address from the top-up aspect rather than the cost
        // aspect.
        if (this.event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.fuel_top_up) {
            Event event = this.event;
            this.binding.iconImageView.setImageResource(R.drawable.ic_general_gas_pump);
            // An empty brand falls back to the fuel-up label, flagged as a placeholder so it takes
            // the placeholder colour.
            if (StringUtils.isEmpty(event.topUpAspect().getBrand())) {
                setTitleText(this.binding.primaryTextView.getResources().getString(R.string.EVENTS_CARD_label_fuel_up), true, isFuture);
            } else {
                setTitleText(event.topUpAspect().getBrand(), false, isFuture);
            }
            Address address = event.topUpAspect().getAddress();
            // The secondary line is hidden only when the address is null; its text is set either
            // way.
            this.binding.secondaryTextView.setVisibility(address == null ? View.GONE : View.VISIBLE);
            this.binding.secondaryTextView.setText(EventViewUtils.formatAddress(address));
        } else {
            Event costEvent = this.event;
            this.binding.iconImageView.setImageResource(CostViewUtils.getCostIcon(costEvent.costAspect().getCostType()));
            String description = costEvent.costAspect().getDescription();
            // With no description, the label for the cost type is shown as a placeholder.
            if (StringUtils.isEmpty(description)) {
                int labelRes = CostViewUtils.getCostLabel(costEvent.costAspect().getCostType());
                setTitleText(this.binding.primaryTextView.getResources().getString(labelRes), true, isFuture);
            } else {
                setTitleText(description, false, isFuture);
            }
            String notice = costEvent.costAspect().getNotice();
            // An empty notice hides the secondary line, but its text is still assigned.
            this.binding.secondaryTextView.setVisibility(StringUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
            this.binding.secondaryTextView.setText(notice);
        }
    }
}
