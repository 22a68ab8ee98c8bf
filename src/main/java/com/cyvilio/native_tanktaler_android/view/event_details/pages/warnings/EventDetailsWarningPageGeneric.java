/*
 * Shows a generic warning page for battery events. onFinishInflate finds the title and description
 * text views, and bind then sets both from fixed string resources chosen by the event's trigger
 * type. Only battery_low and battery_high fill the texts; any other type, or a missing event, is
 * logged and leaves the views as they were.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.warnings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.ryd.utils.RydLog;

public class EventDetailsWarningPageGeneric extends RelativeLayout implements IEventDetailsPageView
{
    /**
     * Set in onFinishInflate from txt_title; bind only ever gives it string resource ids, never
     * text taken from the event.
     */
    public TextView titleText;

    public TextView descriptionText;

    public EventDetailsPageData pageData;

    @Override
    public EventDetailsPageData getPageData()
    {
        return this.pageData;
    }

    @Override
    public final void bind(final EventDetailsPageData eventDetailsPageData, final EventDetailsPageCallbacks callbacks)
    {
        // Kept even when the event is null, so getPageData returns the data exactly as it was
        // passed.
        this.pageData = eventDetailsPageData;

        if (eventDetailsPageData.event == null) {
            RydLog.logError("Required event missing for this page type. Will stay empty.");
            return;
        }

        // The page shows no event values itself; the type only selects which resources to use. A
        // null type would make the switch throw.
        final EventAspectFiltering.TriggerEventType type = eventDetailsPageData.event.filterAspect().getEventType();

        switch (type) {
            case battery_low:
                this.titleText.setText(R.string.EVENTS_CARD_label_battery_low_primary);
                this.descriptionText.setText(R.string.EVENTS_CARD_label_battery_low_secondary);
                break;

            case battery_high:
                this.titleText.setText(R.string.EVENTS_CARD_label_battery_high_primary);
                this.descriptionText.setText(R.string.EVENTS_CARD_label_battery_high_secondary);
                break;

            // Other types leave both texts unchanged, so a reused view keeps the text from its
            // previous binding.
            default:
                RydLog.logError("Bad binding! Wrong type: " + eventDetailsPageData.event.filterAspect().getEventType() + ". Will stay empty.");
        }
    }

    public EventDetailsWarningPageGeneric(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        // Look up all required child views; the first missing one is reported by its resource name.
        int missingId = R.id.icon_warning;
        // The icon is only checked for presence; only the two text views are kept.
        if ((AppCompatImageView) ViewBindings.findChildViewById(this, R.id.icon_warning) != null) {
            missingId = R.id.txt_description;
            final TextView description = ViewBindings.findChildViewById(this, R.id.txt_description);
            if (description != null) {
                missingId = R.id.txt_title;
                final TextView title = ViewBindings.findChildViewById(this, R.id.txt_title);
                if (title != null) {
                    this.titleText = title;
                    this.descriptionText = description;
                    return;
                }
            }
        }
        final String resourceName = getResources().getResourceName(missingId);
        // Thrown from onFinishInflate, so a layout missing any of the three views fails at
        // inflation.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
