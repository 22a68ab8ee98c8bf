/*
 * Shows one warning event as a list row with an icon, a headline and a detail line. The
 * constructor looks up the row's child views and wires the row tap once. bind then takes a
 * WarningListItem, stores its event and listener in fields, and picks the icon and texts from the
 * event's type. The tap handler reads those same fields, so a tap reports the id of the event
 * bound last to this recycled row.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.RowEventWarningBinding;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class EventRowWarningViewHolder extends EventViewHolder
{
    // Internal
    public final RowEventWarningBinding mBinding;

    /**
     * Replaced on every bind, so it belongs to the item the row currently shows.
     */
    public EventRowListener mListener;

    public EventRowWarningViewHolder(final View itemView)
    {
        super(itemView);

        // Look up the row's views; a missing one is reported by its resource name
        final ConstraintLayout rootView = (ConstraintLayout) itemView;
        // missingId is moved ahead before each lookup, so when a lookup returns null it already
        // names the view that failed and the exception below can report it.
        int missingId = R.id.iconImageView;
        final AppCompatImageView iconImageView = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.iconImageView);
        if (iconImageView != null)
        {
            missingId = R.id.primaryTextView;
            final TextView primaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.primaryTextView);
            if (primaryTextView != null)
            {
                missingId = R.id.rootRippleView;
                final RippleView rootRippleView = (RippleView) ViewBindings.findChildViewById(itemView, R.id.rootRippleView);
                if (rootRippleView != null)
                {
                    missingId = R.id.secondaryTextView;
                    final TextView secondaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.secondaryTextView);
                    if (secondaryTextView != null)
                    {
                        mBinding = new RowEventWarningBinding(rootView, iconImageView, primaryTextView, rootRippleView, secondaryTextView);

                        // The lambda reads event and mListener when the tap happens, not when it
                        // is created, so one click listener serves every item this holder is
                        // rebound to.
                        rootRippleView.setOnClickListener(v -> mListener.onRowTapped(event.getId()));
                        return;
                    }
                }
            }
        }
        final String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bind(final GenericListItem listItem)
    {
        // Any other item type fails fast. event and mListener must be set before the switch below
        // reads event.
        if (listItem instanceof WarningListItem)
        {
            final WarningListItem item = (WarningListItem) listItem;
            event = item.event;
            mListener = item.listener;
        }
        else
        {
            throw new RuntimeException("Invalid binding");
        }

        // Battery low and battery high share one icon and differ only in their two texts.
        switch (event.filterAspect().getEventType())
        {
            case battery_low:
                mBinding.iconImageView.setImageResource(R.drawable.ic_warnings_battery_row);
                mBinding.primaryTextView.setText(R.string.EVENTS_CARD_label_battery_low_primary);
                mBinding.secondaryTextView.setText(R.string.EVENTS_CARD_label_battery_low_secondary);
                break;

            case battery_high:
                mBinding.iconImageView.setImageResource(R.drawable.ic_warnings_battery_row);
                mBinding.primaryTextView.setText(R.string.EVENTS_CARD_label_battery_high_primary);
                mBinding.secondaryTextView.setText(R.string.EVENTS_CARD_label_battery_high_secondary);
                break;

            case dtc:
                mBinding.iconImageView.setImageResource(R.drawable.ic_warnings_dtc_row);
                final String dtcCode = event.warningAspect().getDtcCode();
                // A null code is swapped for an empty string so the formatted label does not show
                // the word null in the code's place.
                mBinding.primaryTextView.setText(resources.getString(R.string.EVENTS_CARD_label_dtc, dtcCode != null ? dtcCode : ""));
                mBinding.secondaryTextView.setText(event.warningAspect().getDtcDescription());
                break;

            default:
                // Any other event type logs an error and sets no icon or text.
                RydLog.logError("Event bound to incorrect View Holder");
                break;
        }
    }
}
