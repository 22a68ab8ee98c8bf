/*
 * Shows one vehicle fault-code warning as a card page. onFinishInflate looks up the child views
 * once the layout is inflated and wires two buttons. bind later fills those views from the page
 * data's event warning aspect: it picks one of three date texts from the fault's start and end
 * dates, hides the system and subsystem lines when they are empty, and shows the xCall card only
 * when the event carries a card that asks to be shown. The click listener reads the page's
 * pageData field at click time, so the web search does nothing until bind has stored data with an
 * event.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.warnings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectWarning;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingBCall;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCallDtcCard;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.ryd.utils.RydLog;


public class EventDetailsWarningPageDtc extends MaterialCardView implements IEventDetailsPageView
{
    public AppCompatTextView dtcCodeText;

    public AppCompatTextView dateText;

    public AppCompatTextView descriptionText;

    public AppCompatTextView systemText;

    public AppCompatTextView subSystemText;

    /**
     * Container for the xCall card; bind shows or hides it as a whole, and the title, button and
     * footer fields below are its parts.
     */
    public LinearLayout xCallCard;

    public AppCompatTextView xCallCardTitle;

    public MaterialButton xCallCardButton;

    public AppCompatTextView xCallCardFooter;

    /**
     * Last data passed to bind, kept even when its event is null, and read by the click listener
     * each time a button is pressed.
     */
    public EventDetailsPageData pageData;

    @Override
    public EventDetailsPageData getPageData()
    {
        return this.pageData;
    }

    @Override
    public final void bind(final EventDetailsPageData eventDetailsPageData, final EventDetailsPageCallbacks callbacks)
    {
        // Stored before the null check, so getPageData returns what was passed even for a page
        // that stays empty.
        this.pageData = eventDetailsPageData;

        final Event event = eventDetailsPageData.event;

        // With no event, every view keeps whatever text and visibility it had before; nothing is
        // cleared.
        if (event == null) {
            RydLog.logError("Required event missing for this page type. Will stay empty.");
            return;
        }

        // Every event routed to this page is expected to carry a warning aspect; a null here
        // throws on the next call.
        final EventAspectWarning aspectWarning = event.warningAspect();

        // A null code from the aspect shows as blank text, since TextView treats null text as
        // empty.
        this.dtcCodeText.setText(aspectWarning.getDtcCode());

        final boolean hasStartDate;

        // Logic for warning date text:
        {
            // This is the same event checked above, read again through pageData.
            final Event eventEnv = eventDetailsPageData.event;
            final EventAspectWarning aspectWarningEnv = eventEnv.warningAspect();

            hasStartDate = aspectWarningEnv.getDtcStartDate() != null;
            boolean hasEndDate = aspectWarningEnv.getDtcEndDate() != null;

            // Which date text appears depends on which dates exist: no dates fall back to the
            // event's own timestamp, a start without an end gives the since text, and any end date
            // takes the from-until branch. For example, a start date with a null end date gives
            // hasStartDate true and hasEndDate false, so the second branch runs.
            if (!hasStartDate && !hasEndDate) {
                RydLog.logWarning(this, "Missing dtc start and end time stamps. Fallback to event timestamp");

                // formatLongDate is used in every branch, so all three variants show dates in the
                // same long format.
                final String fallbackDateString = DateFormatUtils.formatLongDate(eventEnv.getTimeStamp());

                this.dateText.setText(fallbackDateString);
            }
            else if (!hasEndDate) {
                final String since = DateFormatUtils.formatLongDate(aspectWarningEnv.getDtcStartDate());

                // The formatted start date fills the single argument of the since string resource.
                this.dateText.setText(getResources().getString(R.string.EVENTDETAILS_lbl_warning_since_date, since));
            }
            else {
                final String from = DateFormatUtils.formatLongDate(aspectWarningEnv.getDtcStartDate());
                final String until = DateFormatUtils.formatLongDate(aspectWarningEnv.getDtcEndDate());

                // Both formatted dates fill the from-until resource, start first and end second.
                this.dateText.setText(getResources().getString(R.string.EVENTDETAILS_lbl_warning_from_until, from, until));
            }
        }

        this.descriptionText.setText(aspectWarning.getDtcDescription());

        this.systemText.setText(aspectWarning.getDtcSystemText());
        // Visibility is decided from the text now in the view, so a null or empty system text
        // hides the line instead of leaving a blank gap.
        this.systemText.setVisibility(StringUtils.isEmpty(this.systemText.getText()) ? GONE : VISIBLE);

        this.subSystemText.setText(aspectWarning.getDtcSubSystemText());
        this.subSystemText.setVisibility(StringUtils.isEmpty(this.subSystemText.getText()) ? GONE : VISIBLE);


        // A missing bcall record yields a null card here rather than an exception.
        final CarThingBCall bcallData = eventDetailsPageData.event.warningAspect().getBcallData();
        final CarThingFeatureBCallDtcCard bcallDtCard = bcallData != null ? bcallData.getBcallDtCard() : null;

        // Both branches set visibility, so binding a second event without a card hides a card
        // shown for the first one.
        if (bcallDtCard != null && bcallDtCard.shouldShowDtcCard()) {
            this.xCallCard.setVisibility(VISIBLE);
            this.xCallCardTitle.setText(bcallDtCard.getTitle());
            // The footer view shows the card's body text.
            this.xCallCardFooter.setText(bcallDtCard.getBodyText());
            this.xCallCardButton.setText(bcallDtCard.getButtonText());
        }
        else {
            this.xCallCard.setVisibility(GONE);
        }
    }

    /**
     * Two-argument constructor called by the layout inflater when this view appears in XML; the
     * view fields stay null until onFinishInflate runs.
     */
    public EventDetailsWarningPageDtc(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        // Look up all required child views; the first missing one is reported by its resource name.
        int missingId = R.id.eventPageDtcDate;
        // The description ScrollView and the icon are only checked for presence; their references
        // are not kept.
        final AppCompatTextView date = ViewBindings.findChildViewById(this, R.id.eventPageDtcDate);
        if (date != null) {
            missingId = R.id.eventPageDtcDescription;
            if ((ScrollView) ViewBindings.findChildViewById(this, R.id.eventPageDtcDescription) != null) {
                missingId = R.id.eventPageDtcDescriptionError;
                // descriptionText ends up as this text view, not the ScrollView checked just
                // before it.
                final AppCompatTextView description = ViewBindings.findChildViewById(this, R.id.eventPageDtcDescriptionError);
                if (description != null) {
                    missingId = R.id.eventPageDtcDescriptionSubSystemText;
                    final AppCompatTextView subSystem = ViewBindings.findChildViewById(this,
                            R.id.eventPageDtcDescriptionSubSystemText);
                    if (subSystem != null) {
                        missingId = R.id.eventPageDtcDescriptionSystemText;
                        final AppCompatTextView system = ViewBindings.findChildViewById(this,
                                R.id.eventPageDtcDescriptionSystemText);
                        if (system != null) {
                            missingId = R.id.eventPageDtcErrorCode;
                            final AppCompatTextView errorCode = ViewBindings.findChildViewById(this,
                                    R.id.eventPageDtcErrorCode);
                            if (errorCode != null) {
                                missingId = R.id.eventPageDtcIcon;
                                if ((AppCompatImageView) ViewBindings.findChildViewById(this, R.id.eventPageDtcIcon) != null) {
                                    missingId = R.id.eventPageDtcMoreInfo;
                                    final View moreInfoButton = (MaterialButton) ViewBindings.findChildViewById(this,
                                            R.id.eventPageDtcMoreInfo);
                                    if (moreInfoButton != null) {
                                        missingId = R.id.eventPageDtcXCallCard;
                                        final LinearLayout card = ViewBindings.findChildViewById(this,
                                                R.id.eventPageDtcXCallCard);
                                        if (card != null) {
                                            missingId = R.id.eventPageDtcXCallCardButton;
                                            final MaterialButton cardButton = ViewBindings.findChildViewById(this,
                                                    R.id.eventPageDtcXCallCardButton);
                                            if (cardButton != null) {
                                                missingId = R.id.eventPageDtcXCallCardFooter;
                                                final AppCompatTextView cardFooter = ViewBindings.findChildViewById(this,
                                                        R.id.eventPageDtcXCallCardFooter);
                                                if (cardFooter != null) {
                                                    missingId = R.id.eventPageDtcXCallCardTitle;
                                                    final AppCompatTextView cardTitle = ViewBindings.findChildViewById(this,
                                                            R.id.eventPageDtcXCallCardTitle);
                                                    if (cardTitle != null) {
                                                        // Fields are assigned only after every lookup has
                                                        // succeeded, so a failed inflate throws before any
                                                        // field is set.
                                                        this.dtcCodeText = errorCode;
                                                        this.dateText = date;
                                                        this.descriptionText = description;
                                                        this.systemText = system;
                                                        this.subSystemText = subSystem;
                                                        this.xCallCard = card;
                                                        this.xCallCardTitle = cardTitle;
                                                        this.xCallCardButton = cardButton;
                                                        this.xCallCardFooter = cardFooter;

                                                        // One listener class serves both buttons; the index
                                                        // passed here chooses which action a click runs.
                                                        moreInfoButton.setOnClickListener(new IndexedClickListener(this, 0));
                                                        cardButton.setOnClickListener(new IndexedClickListener(this, 1));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = getResources().getResourceName(missingId);
        // Thrown from onFinishInflate, so a layout that lacks any of these views fails when it is
        // inflated rather than later in bind.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 0: more information, a web search for the fault code; 1: the xCall card button, which opens
     * the xCall screen of the legacy overview host (MainOverviewActivity, not in this build).
     */
    private static final class IndexedClickListener implements View.OnClickListener
    {
        /**
         * Page whose pageData is read when the click happens, not when the listener is created.
         */
        private final EventDetailsWarningPageDtc page;
        /**
         * Either 0 or 1, as passed in onFinishInflate; any value other than 1 runs the web search.
         */
        private final int index;

        IndexedClickListener(final EventDetailsWarningPageDtc page, final int index)
        {
            this.page = page;
            this.index = index;
        }

        @Override
        public void onClick(final View view)
        {
            if (index == 1)
            {
                RydLog.logWarning(page, "The xCall screen's host (MainOverviewActivity) is not in this build.");
                return;
            }
            // Guards against clicks that arrive before bind, or after a bind whose data had no
            // event.
            if (page.pageData == null || page.pageData.event == null)
            {
                RydLog.logError("Page Data missing!. Not yet bound? Fallback: Do nothing.");
                return;
            }
            final Context context = page.getContext();
            final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            // The query joins the prefix and the fault code with a plus sign; for example, code
            // P0420 gives DTC+P0420.
            intent.putExtra("query", "DTC+" + page.pageData.event.warningAspect().getDtcCode());
            // The view's context is used to start the activity; the new-task flag lets
            // startActivity work even when that context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // only start the search if some app can handle it
            if (intent.resolveActivity(context.getPackageManager()) != null)
            {
                context.startActivity(intent);
            }
        }
    }
}
