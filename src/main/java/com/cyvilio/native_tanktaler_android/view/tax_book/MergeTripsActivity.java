package com.cyvilio.native_tanktaler_android.view.tax_book;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.events.listener.MergeTripsListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.ryd.ui_library.RydDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for picking a contiguous run of trips around one anchor trip and merging them. On success
 * it finishes with RESULT_OK and puts the merged trip id under MERGED_TRIP_ID.
 */
public class MergeTripsActivity    extends TankTalerActivity
                                   implements MergeTripsListener, IEventListener, MergeTripsTripRow.IMergeTripsTripRowListener
{
    // === Constants ===

    private static final String EXTRA_TRIP_EVENT_ID = "extraTripEventId";

    /**
     * Must stay equal to the literal tag the done-button handler in the binding uses for the
     * loading dialog. Otherwise onMergeCompleted and onMergeFailed cannot find that dialog to
     * dismiss it.
     */
    private static final String DIALOG_TAG_MERGING = "DIALOG_TAG_MERGING";

    private static final String DIALOG_TAG_MERGE_FAILURE = "DIALOG_TAG_MERGE_FAILURE";
    public static final String MERGED_TRIP_ID = "mergedTripId";

    // === Attributes ===

    // UI
    @BindView(R.id.list)
    public RecyclerView list;

    @BindView(R.id.doneButton)
    public View         doneButton;

    /**
     * True only while refreshRows has asked for more trips and the search is still loading. It
     * makes refreshRows append a loading row at the end.
     */
    public boolean loadingMore     = false;
    public boolean taxBookOnly     = true;
    /**
     * Makes the anchor scroll happen once per load. onMergeFailed resets it so the reloaded list
     * scrolls to the anchor again.
     */
    public boolean scrolledToAnchor;
    public MergeTripsAdapter adapter;

    // Data
    public String   anchorEventId       = "";
    /**
     * Set once the anchor shows up in the filtered ids. Scrolling is skipped until then.
     */
    public boolean  anchorFound         = false;
    /**
     * Ids of the first and last trip of the selected range, in the order of the filtered id list.
     */
    public String   selectedStartTripId;
    public String   selectedEndTripId;
    public String   thingId             = "";
    /**
     * Trips shown by the list, rebuilt on every refreshRows pass.
     */
    public Event[]  events              = new Event[0];

    // === Methods ===

    public static Intent createIntent(final Context context, final String anchorEventId)
    {
        final Intent intent = new Intent(context, MergeTripsActivity.class);
        intent.putExtra(EXTRA_TRIP_EVENT_ID, anchorEventId);
        return intent;
    }

    /**
     * Reads the id written by onMergeCompleted. It is null if the extra is absent.
     */
    public static String getMergedTripId(final Intent data)
    {
        return data.getStringExtra(MERGED_TRIP_ID);
    }

    /**
     * refreshRows and getSelectedTripIds both use this filter, so they see the same id list.
     * Without a known anchor or anchor times, the filter has no time range.
     */
    public final EventFilter createTripFilter()
    {
        // Filter for all events for the same thing, then for trips...
        final EventFilter tripFilter = EventFilter.DEFAULT.withThingId(this.thingId)
                                                            .withType(TypeFilter.trip);

        // ..then try to find the anchor event to get its trip times. If we have none, just return the base filter
        final Event anchorEvent = Core.instance.events.getEvent(this.anchorEventId);
        if (anchorEvent == null)
        {
            RydLog.logWarning("Anchor event unknown or missings timeStamps. Can not filter for correct time frame.");
            return tripFilter;
        }

        // ...and filter only trips that started / ended at +-1day of the anchor event
        final Date anchorStart = anchorEvent.tripAspect().getStartTimeStamp();
        final Date anchorEnd = anchorEvent.tripAspect().getTripEndTimeStamp();

        // If we have no anchor times we won't be able to filter
        if (anchorStart == null || anchorEnd == null)
        {
            RydLog.logWarning("Anchor event missings timeStamps. Can not filter for correct time frame.");
            return tripFilter;
        }

        // 24 * 60 * 60 * 1000 ms. For an anchor trip from 10:00 to 11:00, the range runs from
        // 10:00 the day before to 11:00 the day after.
        final long oneDay = 86400000L;
        return tripFilter.withTimeInterval(anchorStart.getTime() - oneDay, anchorEnd.getTime() + oneDay);
    }

    @Override
    public void onEventReceived()
    {
        refreshRows();
    }

    @Override
    public void onMergeCompleted(final Event mergedEvent)
    {
        // The dialog may already be gone, so it is only dismissed when found.
        final DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_MERGING);
        if (dialog != null)
        {
            dialog.dismiss();
        }
        Toast.makeText(this, R.string.TRIPMERGE_toast_merging_success, Toast.LENGTH_SHORT).show();

        // The caller reads this extra through getMergedTripId.
        final Intent resultData = new Intent();
        resultData.putExtra(MERGED_TRIP_ID, mergedEvent.getId());
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onMergeFailed()
    {
        final DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_MERGING);
        if (dialog != null)
        {
            dialog.dismiss();
        }
        final RydDialogFragment.Builder builder = new RydDialogFragment.Builder();
        builder.setTitleResId(R.string.TRIPMERGE_dialog_title_merging_failed);
        builder.setTextResId(R.string.TRIPMERGE_dialog_message_merging_failed);
        builder.setButtonTextResId(R.string.GENERAL_btn_ok);
        builder.show(getSupportFragmentManager(), DIALOG_TAG_MERGE_FAILURE);

        // Reset so that the anchor is searched for and scrolled to again once the reload delivers
        // it.
        scrolledToAnchor = false;
        anchorFound = false;
        Core.instance.events.refresh();
    }

    /**
     * Rebuilds events and the adapter rows. Unknown anchor: empty list. Anchor not in the filtered
     * ids yet: anchor alone plus a load. Anchor found: trips inside the one-day window. Anchor
     * without times: empty list.
     */
    public final void refreshRows()
    {
        // Try to find all the trips around the anchor event for the selected thing
        this.events = new Event[0];
        // Reset on each pass; only the branches that start a load set it again.
        this.loadingMore = false;

        // First, get the anchor event
        final Event anchorEvent = Core.instance.events.getEvent(this.anchorEventId);
        if (anchorEvent == null)
        {
            RydLog.logError(this, "MISSING anchor event for eventId " + this.anchorEventId + ". The merge screen will stay empty.");
        }
        else
        {
            // Then try to find the anchor event in the filtered events
            final EventFilter tripFilter = createTripFilter();
            final List<String> filteredEventIds = Core.instance.events.getFilteredEventIds(tripFilter);

            // If the filtered events don't contain the anchor event yet, load more and until then just show the
            // anchor event in an "empty" state.
            if (!filteredEventIds.contains(this.anchorEventId))
            {
                RydLog.logError(this, "MISSING anchor event in filtered list. Will stay empty until more is loaded");
                // anchorFound stays false here, so no scrolling happens until a later pass finds
                // the anchor.
                this.events = new Event[]{anchorEvent};
                Core.instance.events.loadPreviousEvents(tripFilter);
                this.loadingMore = true;
            }
            // If we could find the anchor event, we can show the anchor event and all events around it
            else
            {
                this.anchorFound = true;
                // First, get the anchor trip's start time to know where we stand
                final Date anchorStartTime = anchorEvent.tripAspect().getStartTimeStamp();
                final Date anchorEndTime = anchorEvent.tripAspect().getTripEndTimeStamp();
                // The bounds cross over: earliest = anchor end − 24h, latest = anchor start + 24h.
                // For an anchor from 10:00 to 11:00 on day D, a trip must start after 11:00 on D−1
                // and end before 10:00 on D+1.
                if (anchorStartTime != null && anchorEndTime != null)
                {
                    // Then, create cutoff dates from which we consider events. The anchor events is +-1 day, which we
                    // will use when comparing.
                    final Calendar earliestAllowedEventTime = Calendar.getInstance();
                    earliestAllowedEventTime.setTimeInMillis(anchorEndTime.getTime());
                    earliestAllowedEventTime.add(Calendar.HOUR_OF_DAY, -24);

                    final Calendar latestAllowedEventTime = Calendar.getInstance();
                    latestAllowedEventTime.setTimeInMillis(anchorStartTime.getTime());
                    latestAllowedEventTime.add(Calendar.HOUR_OF_DAY, 24);

                    // Create some calendars for comparing
                    final Calendar tempStartTime = Calendar.getInstance();
                    final Calendar tempEndTime = Calendar.getInstance();

                    // Then, run through all filtered events and save all in the events area - but only if they are in
                    // the actual 1d range. Also, save if we found any events older than this: We need to know if we
                    // should load more.
                    boolean foundEventsOlderThanAnchorEnd = false;
                    final ArrayList<Event> eventsInRange = new ArrayList<>();
                    for (final String tripId : filteredEventIds) {
                        final Event event = Core.instance.events.getEvent(tripId);
                        if (event == null) {
                            continue;
                        }

                        final Date tripStartTime = event.tripAspect().getStartTimeStamp();
                        final Date tripEndTime = event.tripAspect().getTripEndTimeStamp();
                        if (tripStartTime != null && tripEndTime != null) {
                            // Check all events, if they are within the next trip range.
                            tempStartTime.setTimeInMillis(tripStartTime.getTime());
                            tempEndTime.setTimeInMillis(tripEndTime.getTime());
                            // Both checks are strict, so a trip starting or ending exactly on a
                            // bound is left out. This window is narrower than the time range of
                            // createTripFilter.
                            if (tempStartTime.after(earliestAllowedEventTime) && tempEndTime.before(latestAllowedEventTime)) {
                                eventsInRange.add(event);
                            }

                            // Also save if we found anything older than what will be shown.
                            if (tempStartTime.before(earliestAllowedEventTime)) {
                                foundEventsOlderThanAnchorEnd = true;
                            }
                        }
                    }

                    // If we found nothing older than the actual anchor event, we should load more trips
                    if (!foundEventsOlderThanAnchorEnd) {
                        Core.instance.events.loadPreviousEvents(tripFilter);
                    }

                    // Finally, set the events for display
                    this.events = eventsInRange.toArray(new Event[eventsInRange.size()]);
                    // The loading row is shown only if more was requested on this pass and the
                    // search for this filter still reports loading.
                    this.loadingMore = !foundEventsOlderThanAnchorEnd && Core.instance.events.getPendingLoadFilters().contains(tripFilter);
                }
                else
                {
                    RydLog.logError(this, "MISSING trip times in anchor event. Aborted.");
                }
            }
        }

        // Create the rows of the list from the events and the current selection
        final List<String> selectionEventIds = getSelectedTripIds();
        final boolean isLoadingMore = this.loadingMore;
        this.adapter.rows.clear();

        // Find out if we have any candidates in the list before and after the anchor event
        boolean hasEarlierCandidates = false;
        boolean hasLaterCandidates = false;
        boolean foundAnchor = false;
        for (final Event event : this.events)
        {
            if (event.getId().equals(this.adapter.anchorEventId))
            {
                foundAnchor = true;
                continue;
            }
            final String eventId = event.getId();
            if (!selectionEventIds.contains(eventId))
            {
                continue;
            }
            if (foundAnchor)
            {
                hasLaterCandidates = true;
            }
            else
            {
                hasEarlierCandidates = true;
            }
        }

        // Create two time-points around the selected events of this tax book, so we remove options that are clearly
        // not intended anyways:
        // 1) One in the past, 24 hours from the earlies selected trip
        final Calendar tankTaxbookEarliestEventTime = Calendar.getInstance();
        // Earliest allowed = end of the first selected trip − 24h. If that trip or its end time is
        // missing, the calendar keeps the current time.
        final Event firstSelectedEvent = Core.instance.events.getEvent(selectionEventIds.get(0));
        if (firstSelectedEvent != null && firstSelectedEvent.tripAspect().getTripEndTimeStamp() != null)
        {
            tankTaxbookEarliestEventTime.setTimeInMillis(firstSelectedEvent.tripAspect().getTripEndTimeStamp().getTime());
            tankTaxbookEarliestEventTime.add(Calendar.HOUR_OF_DAY, -24);
        }

        // 2) and one in the future, with 24 hours from the latest selected trip
        final Calendar tankTaxbookLatestEventTime = Calendar.getInstance();
        // Latest allowed = start of the last selected trip + 24h. If that trip or its start time
        // is missing, the calendar keeps the current time.
        final Event lastSelectedEvent = Core.instance.events.getEvent(selectionEventIds.get(selectionEventIds.size() - 1));
        if (lastSelectedEvent != null && lastSelectedEvent.tripAspect().getStartTimeStamp() != null)
        {
            tankTaxbookLatestEventTime.setTimeInMillis(lastSelectedEvent.tripAspect().getStartTimeStamp().getTime());
            tankTaxbookLatestEventTime.add(Calendar.HOUR_OF_DAY, 24);
        }


        // Create some calendars for comparings. These calendars are to be set to other / event times
        final Calendar earliestEventTime = Calendar.getInstance();
        final Calendar latestEventTime = Calendar.getInstance();
        // MAX_VALUE is never a day of the year, so the first trip always gets a header. Days are
        // compared by DAY_OF_YEAR alone, without the year.
        int lastDay = Integer.MAX_VALUE;
        for (final Event event : this.events)
        {
            // Skip events without times
            if (event.tripAspect().getStartTimeStamp() == null || event.tripAspect().getTripEndTimeStamp() == null)
            {
                RydLog.logError("Event without timeStamp. Should have been checked before!");
                continue;
            }

            // Add a date header row whenever a new day starts
            earliestEventTime.setTimeInMillis(event.tripAspect().getStartTimeStamp().getTime());
            final int startDay = earliestEventTime.get(Calendar.DAY_OF_YEAR);
            if (startDay != lastDay)
            {
                // The header row carries the id of the first trip of its day; the adapter renders
                // the date from that trip's start time.
                final MergeTripsAdapter.MergeTripRowData separatorRowData = new MergeTripsAdapter.MergeTripRowData();
                separatorRowData.eventId = event.getId();
                separatorRowData.type = MergeTripsAdapter.MergeTripRowType.dateHeader;
                this.adapter.rows.add(separatorRowData);
                lastDay = startDay;
            }

            // Then add the actual row, including some info about what row needs to do
            final MergeTripsAdapter.MergeTripRowData rowData = new MergeTripsAdapter.MergeTripRowData();
            rowData.eventId = event.getId();
            final boolean isAnchor = event.getId().equals(this.adapter.anchorEventId);
            if (isAnchor)
            {
                rowData.type = MergeTripsAdapter.MergeTripRowType.anchorTrip;
                rowData.hasLaterCandidates = hasLaterCandidates;
                rowData.hasEarlierCandidates = hasEarlierCandidates;
            }
            else
            {
                // If the selection already has this trip, that's fine! We can mark it as chosen
                rowData.type = MergeTripsAdapter.MergeTripRowType.trip;
                // An already selected trip is always chosen, before any tax book checks.
                if (selectionEventIds.contains(event.getId()))
                {
                    rowData.state = MergeTripsAdapter.MergeState.chosen;
                }
                // Else check if the time frame of this event falls in the allowed range and add it if it does
                else if (!this.adapter.taxBookOnly)
                {
                    rowData.state = MergeTripsAdapter.MergeState.available;
                }
                else
                {
                    earliestEventTime.setTimeInMillis(event.tripAspect().getStartTimeStamp().getTime());
                    latestEventTime.setTimeInMillis(event.tripAspect().getTripEndTimeStamp().getTime());

                    final boolean eventStartsEarlierThanAllowed = earliestEventTime.before(tankTaxbookEarliestEventTime);
                    final boolean eventEndsLaterThanAllowed = latestEventTime.after(tankTaxbookLatestEventTime);

                    // Unavailable when its tax book data is locked, or when it reaches outside the
                    // selection ±24h.
                    if (!event.taxBookAspect().canModifyTaxBookData() || eventStartsEarlierThanAllowed || eventEndsLaterThanAllowed)
                    {
                        rowData.state = MergeTripsAdapter.MergeState.unavailable;
                    }
                    else
                    {
                        rowData.state = MergeTripsAdapter.MergeState.available;
                    }
                }
            }
            this.adapter.rows.add(rowData);
        }

        if (isLoadingMore)
        {
            MergeTripsAdapter.MergeTripRowData loadingMoreRow = new MergeTripsAdapter.MergeTripRowData();
            loadingMoreRow.type = MergeTripsAdapter.MergeTripRowType.loading;
            this.adapter.rows.add(loadingMoreRow);
        }

        this.adapter.notifyDataSetChanged();

        // Merging needs at least two trips
        this.doneButton.setEnabled(getSelectedTripIds().size() > 1);

        // Scroll to the anchor event, but only once
        if (!this.scrolledToAnchor && this.list != null && this.anchorFound)
        {
            // Date header rows carry trip ids too, so only trip and anchor rows may match.
            Integer rowPosition = null;
            for (int i = 0; i < this.adapter.rows.size(); i++) {
                final MergeTripsAdapter.MergeTripRowData row = this.adapter.rows.get(i);
                if ((row.type == MergeTripsAdapter.MergeTripRowType.anchorTrip
                     || row.type == MergeTripsAdapter.MergeTripRowType.trip)
                        && this.anchorEventId.equals(row.eventId)) {
                    rowPosition = i;
                    break;
                }
            }
            if (rowPosition == null)
            {
                RydLog.logDebug(this, "Not focusing on anchor event row yet: Data not yet loaded.");
            }
            else
            {
                // Puts the anchor row a third of the list height below the top. The offset is 0
                // before the list has a height.
                final int offset = list.getHeight() / 3;
                final LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(rowPosition, offset);
                this.scrolledToAnchor = true;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without an anchor event id this activity cannot work
        setContentView(R.layout.activity_merge_trips);
        ButterKnife.bind(this);
        final String extraTripEventId = getIntent().getStringExtra(EXTRA_TRIP_EVENT_ID);
        if (StringUtils.isEmpty(extraTripEventId))
        {
            RydLog.logError(this, "Could not get find trip-event id. Aborted.");
            finish();
            return;
        }
        final Event anchorEvent = Core.instance.events.getEvent(extraTripEventId);
        if (anchorEvent == null || StringUtils.isEmpty(anchorEvent.getThingId()))
        {
            RydLog.logError(this, "Anchor event or thingId not found. Aborted.");
            finish();
            return;
        }

        // The adapter copies this flag once at construction, so later changes to the field do not
        // reach it.
        this.taxBookOnly = anchorEvent.taxBookAspect().hasTaxBook();
        this.anchorEventId = extraTripEventId;
        this.thingId = anchorEvent.getThingId();

        // If we came here from a taxBook trip, only trips within the selection's time frame whose tax book data can
        // be modified are available for this merge
        this.adapter = new MergeTripsAdapter(this, this.anchorEventId, this.taxBookOnly);
        this.list.setHasFixedSize(true);
        this.list.setAdapter(this.adapter);
    }

    /**
     * Mirrors the registration in onResume so changes are not delivered while paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // Stop listening for event changes
        Core.instance.registry.eventListeners.remove(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // If we did not "launch" correctly, don't do anything special
        if (StringUtils.isEmpty(this.anchorEventId))
        {
            return;
        }

        // Listen for event changes
        Core.instance.registry.eventListeners.add(this);

        // Show the trips that are already known
        refreshRows();

        RydLog.logInfo(this, "Started merging screen for anchorEvent: " + this.anchorEventId + ", limited to taxbook merging: " + this.taxBookOnly);
    }

    @Override
    public void onEventFailed()
    {
        // Nothing to do here
    }

    /**
     * Walks the filtered ids in order and collects from the start id through the end id,
     * inclusive. Example: ids [a, b, c, d] with start b and end c gives [b, c]. If the end never
     * follows the start, collection runs to the end of the list. If the start is absent, the
     * result is the anchor alone, so it always holds at least one id.
     */
    public final List<String> getSelectedTripIds()
    {
        final List<String> allTripsForThing = Core.instance.events.getFilteredEventIds(createTripFilter());

        // Find the start and end id. If none are set, choose the anchor event
        final List<String> mergableEventIds = new ArrayList<>();
        final String startId = (this.selectedStartTripId != null ? this.selectedStartTripId : this.anchorEventId);
        final String endId = (this.selectedEndTripId != null ? this.selectedEndTripId : this.anchorEventId);
        boolean startFound = false;
        for (String event : allTripsForThing) {
            if (!startFound) {
                // Skip all events until the start event
                if (event.equals(startId)) {
                    startFound = true;
                } else {
                    continue;
                }
            }

            mergableEventIds.add(event);

            // If this was the end, we can quit
            if (event.equals(endId)) {
                break;
            }
        }
        if (mergableEventIds.isEmpty())
        {
            RydLog.logError("Could not find selected start trip! Investigate!");
            mergableEventIds.add(this.anchorEventId);
        }

        return mergableEventIds;
    }
}
