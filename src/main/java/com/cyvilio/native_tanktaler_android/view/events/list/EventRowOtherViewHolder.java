/*
 * Fills one event-list row with an icon and two lines of text for event types that have no
 * dedicated row holder of their own. The constructor resolves the row's child views into a
 * RowEventOtherBinding once. bind then runs for each item and switches on the event's
 * filter-aspect type to pick the icon and string resources. Each bind first resets the icon to the
 * bulb and clears both texts, so a branch that sets nothing shows blank text rather than text from
 * an event bound earlier. Odometer events also read old and new readings from the notice aspect to
 * build their detail line.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectNotice;
import com.cyvilio.native_tanktaler_android.databinding.RowEventOtherBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

public class EventRowOtherViewHolder extends EventViewHolder {

    public EventRowListener listener;

    public final RowEventOtherBinding binding;

    /**
     * Constructor
     *
     * @param itemView the view to be used a the base for the view holder
     */
    public EventRowOtherViewHolder(View itemView) {
        super(itemView);
        // The root must itself be a ConstraintLayout; any other root type fails here with a
        // ClassCastException before any child lookup.
        ConstraintLayout rootLayout = (ConstraintLayout) itemView;
        // id of the view looked up last; reported if it is missing
        int missingId = R.id.iconImageView;
        // Lookups run in a fixed nested order and missingId is advanced before each one, so when a
        // lookup returns null the exception below names the first view that is absent.
        AppCompatImageView iconImageView = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.iconImageView);
        if (iconImageView != null) {
            missingId = R.id.primaryTextView;
            TextView primaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.primaryTextView);
            if (primaryTextView != null) {
                missingId = R.id.rootRippleView;
                RippleView rootRippleView = (RippleView) ViewBindings.findChildViewById(itemView, R.id.rootRippleView);
                if (rootRippleView != null) {
                    missingId = R.id.secondaryTextView;
                    TextView secondaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.secondaryTextView);
                    if (secondaryTextView != null) {
                        this.binding = new RowEventOtherBinding(rootLayout, iconImageView, primaryTextView, rootRippleView, secondaryTextView);
                        // setOnClickListener makes a view clickable, so setClickable(false) must
                        // come after it; if the two lines were swapped the ripple view would stay
                        // clickable and a tap would reach rootViewClicked.
                        rootRippleView.setOnClickListener(v -> rootViewClicked());
                        rootRippleView.setClickable(false);
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // full resource name for the message.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bind(GenericListItem listItem) {
        // An item of another type is logged and ignored, so this recycled row keeps whatever it
        // last showed.
        if (!(listItem instanceof OtherListItem)) {
            RydLog.log(this, "Invalid binding");
            return;
        }
        OtherListItem otherListItem = (OtherListItem) listItem;
        // event is held by the base class; the odometer and default branches read it again below,
        // so it must be set before the switch.
        event = otherListItem.event;
        this.listener = otherListItem.listener;

        this.binding.iconImageView.setImageResource(R.drawable.ic_general_bulb); // Default image

        binding.primaryTextView.setText("");
        binding.secondaryTextView.setText("");

        EventAspectFiltering.TriggerEventType type = this.event.filterAspect().getEventType();

        switch (type) {
            // Both dongle cases pass the enum name, which showDongleEvent compares back against
            // the same two names to pick its texts.
            case dongle_in:
                this.showDongleEvent(type.name());
                break;
            case dongle_out:
                this.showDongleEvent(type.name());
                break;
            case manual_dongle_pairing:
                this.binding.iconImageView.setImageResource(R.drawable.ic_general_car);
                binding.primaryTextView.setText(R.string.EVENTS_CARD_label_manualdonglepairing_primary);
                binding.secondaryTextView.setText(R.string.EVENTS_CARD_label_manual_dongle_pairing_secondary);
                break;
            case payment:
                this.binding.iconImageView.setImageResource(R.drawable.ic_general_pay);
                binding.primaryTextView.setText(R.string.EVENTS_CARD_label_payment_primary);
                binding.secondaryTextView.setText(R.string.EVENTS_CARD_label_payment_secondary);
                break;
            // The password event keeps the default bulb icon and an empty secondary line; its
            // primary text is a format string filled with a second string resource.
            case password_new:
                binding.primaryTextView.setText(this.resources.getString(R.string.EVENTS_CARD_label_new_password_event_with_desc, this.resources.getString(R.string.EVENTS_CARD_label_new_password_event_desc)));
                break;
            case odoUpdateObd:
            case odoUpdateUser:
                this.binding.iconImageView.setImageResource(R.drawable.ic_general_odo);
                binding.primaryTextView.setText(R.string.EVENTS_CARD_label_odometer_correction_primary);

                EventAspectNotice noticeAspect = this.event.noticeAspect();

                // When MathUtils.isNullOrBelowOne rejects either reading, only the generic
                // fallback detail is shown and no delta is computed.
                if (MathUtils.isNullOrBelowOne(noticeAspect.getOldOdometerKM()) || MathUtils.isNullOrBelowOne(noticeAspect.getNewOdometerKM())) {
                    // Fallback without details
                    binding.secondaryTextView.setText(R.string.EVENTS_CARD_label_odometer_correction_fallback_secondary);
                    break;
                }

                // abs makes a decrease read like an increase: old 12500 and new 12000 give a delta
                // of 500, the same as old 12000 and new 12500.
                long delta = Math.abs(noticeAspect.getNewOdometerKM() - noticeAspect.getOldOdometerKM());
                // This only chooses between user and OBD wording; both odometer cases share the
                // rest of this branch.
                boolean isUpdateCausedByUser = this.event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.odoUpdateUser;

                // Equal readings, for example 12000 and 12000, show the confirmation text with
                // only the new reading.
                if (delta == 0) {
                    // NewOdometer - OldOdometer = 0
                    binding.secondaryTextView.setText(binding.secondaryTextView.getResources().getString(R.string.EVENTS_CARD_label_odometer_confirmation_user_secondary, StringUtils.formatNumber(noticeAspect.getNewOdometerKM())));
                } else if (delta <= 0) {
                    // New - Old = not a positive amount
                    int detailedTextId = isUpdateCausedByUser
                            ? R.string.EVENTS_CARD_label_odometer_correction_user_no_delta_secondary
                            : R.string.EVENTS_CARD_label_odometer_correction_odo_no_delta_secondary;
                    binding.secondaryTextView.setText(binding.secondaryTextView.getResources().getString(detailedTextId, StringUtils.formatNumber(noticeAspect.getNewOdometerKM())));
                } else {
                    // For old 12000 and new 12350, the text gets delta 350 and reading 12350, each
                    // formatted by StringUtils.formatNumber.
                    int detailedTextId = isUpdateCausedByUser
                            ? R.string.EVENTS_CARD_label_odometer_correction_user_secondary
                            : R.string.EVENTS_CARD_label_odometer_correction_odo_secondary;
                    binding.secondaryTextView.setText(binding.secondaryTextView.getResources().getString(detailedTextId, StringUtils.formatNumber(delta), StringUtils.formatNumber(noticeAspect.getNewOdometerKM())));
                }
                break;

            case battery_low:
            case battery_high:
            case fuel_top_up:
            case topup_reminder:
            case dtc:
            case trip_state:
                // These types are expected to go to their own holders; if one arrives here it is
                // logged and then shown the generic way below.
                RydLog.logInfo("Event bound to incorrect View Holder");
                // Intentional fall-through.
            default:
                // Generic fallback: a fixed label plus the event's own text, so types not listed
                // above still display something.
                binding.primaryTextView.setText(this.resources.getString(R.string.EVENTS_CARD_label_other_or_unknown_event_desc));
                binding.secondaryTextView.setText(this.event.getText());
        }
    }

    /**
     * Reached only if the ripple view is made clickable again; it then throws on any tap.
     */
    private void rootViewClicked() {
        throw new RuntimeException(
                "Consider the rootRippleView deactivated. "
                        + "The CardView itself has OnClick() for row clicks by default. "
                        + "Also no swipe-to-reset is needed.");
    }

    /**
     * Matches by enum name, not by enum value; any string other than the two dongle names changes
     * nothing, so the texts cleared in bind stay empty.
     */
    public final void showDongleEvent(String dongleEvent) {
        if (dongleEvent.equals(EventAspectFiltering.TriggerEventType.dongle_in.name())) {
            binding.primaryTextView.setText(R.string.EVENTS_CARD_label_donglein_primary);
            binding.secondaryTextView.setText(R.string.EVENTS_CARD_label_donglein_secondary);
        } else if (dongleEvent.equals(EventAspectFiltering.TriggerEventType.dongle_out.name())) {
            binding.primaryTextView.setText(R.string.EVENTS_CARD_label_dongleout_primary);
            binding.secondaryTextView.setText(R.string.EVENTS_CARD_label_dongleout_secondary);
        }
    }
}
