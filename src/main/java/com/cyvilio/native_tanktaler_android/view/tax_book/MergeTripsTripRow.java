/*
 * Displays one trip of the merge list as a row. bindRowData looks the trip up by the row's event
 * id and fills in the start and end times, streets and cities, then styles the row by its row type
 * and merge state. Views are bound in onFinishInflate, so bindRowData can only run after the row
 * has been inflated. The row keeps tripId and a listener, which the click handler in the binding
 * class reads when the merge toggle is tapped.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTrip;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Row showing a single trip in the merge trips list.
 */
public class MergeTripsTripRow extends RelativeLayout {

    /**
     * Declares no methods; the toggle click handler in the binding class casts the listener set
     * here to MergeTripsActivity.
     */
    public interface IMergeTripsTripRowListener {
    }

    public IMergeTripsTripRowListener listener;

    /**
     * Set on every bind, even when the trip cannot be found, so a tap always acts on the row's
     * latest data.
     */
    public String tripId;

    // bound views
    @BindView(R.id.background)
    public View background;

    @BindView(R.id.toggleMergeButton)
    public View toggleMergeButton;

    @BindView(R.id.mergeIcon)
    public AppCompatImageView mergeIcon;

    @BindView(R.id.arrowUp)
    public AppCompatImageView arrowUp;

    @BindView(R.id.arrowDown)
    public AppCompatImageView arrowDown;

    @BindView(R.id.startTime)
    public TextView startTime;

    @BindView(R.id.startStreetOrFavName)
    public TextView startStreetOrFavName;

    @BindView(R.id.startCity)
    public TextView startCity;

    @BindView(R.id.endTime)
    public TextView endTime;

    @BindView(R.id.endStreetOrFavName)
    public TextView endStreetOrFavName;

    @BindView(R.id.endCity)
    public TextView endCity;

    public MergeTripsTripRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMergeTripsTripRowListener getListener() {
        return listener;
    }

    /**
     * Rows can be bound again to other data, so each branch resets the visibilities and
     * backgrounds that a previous bind may have changed.
     */
    public void bindRowData(MergeTripsAdapter.MergeTripRowData rowData) {

        tripId = rowData.eventId;

        EventAspectTrip trip = Core.instance.events.getTripAspect(tripId);
        // Without a trip or either timestamp the row is cleared, so it shows nothing of a trip it
        // showed before.
        if (trip == null || trip.getStartTimeStamp() == null || trip.getTripEndTimeStamp() == null) {
            startTime.setText("");
            startStreetOrFavName.setText("");
            startCity.setText("");
            endTime.setText("");
            endStreetOrFavName.setText("");
            endCity.setText("");
            toggleMergeButton.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.GONE);
            setBackgroundForChosen(false);
            mergeIcon.setBackgroundDrawable(null);
            return;
        }

        // bind start location info
        startTime.setText(DateFormatUtils.formatTime(trip.getStartTimeStamp()));

        // A missing address is replaced with an empty Address so that getCity and formatStreet get
        // an object; a null city then shows as empty text.
        Address startAddress = trip.getStartAddress();
        if (startAddress == null) {
            startAddress = new Address();
        }
        String startCityName = startAddress.getCity();
        startCity.setText(startCityName == null ? "" : startCityName);
        startStreetOrFavName.setText(EventViewUtils.formatStreet(startAddress));

        // bind end location info
        endTime.setText(DateFormatUtils.formatTime(trip.getTripEndTimeStamp()));

        Address endAddress = trip.getEndAddress();
        if (endAddress == null) {
            endAddress = new Address();
        }
        String endCityName = endAddress.getCity();
        endCity.setText(endCityName == null ? "" : endCityName);
        endStreetOrFavName.setText(EventViewUtils.formatStreet(endAddress));

        // decide about row types and bind changed UIState
        MergeTripsAdapter.MergeTripRowType rowType = rowData.type;
        // The anchor row is always drawn as chosen, with no toggle and both arrows shown. The up
        // arrow is teal when there are later candidates and dark blue otherwise, and the down
        // arrow is set the same way for earlier candidates. Example: hasLaterCandidates true and
        // hasEarlierCandidates false give a teal up arrow and a dark blue down arrow.
        if (rowType == MergeTripsAdapter.MergeTripRowType.anchorTrip) {
            setAlpha(1f);

            toggleMergeButton.setVisibility(View.GONE);

            setBackgroundForChosen(true);

            mergeIcon.setBackgroundDrawable(null);
            mergeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.brightTeal));

            arrowUp.setVisibility(View.VISIBLE);
            arrowUp.setColorFilter(ContextCompat.getColor(getContext(), rowData.hasLaterCandidates ? R.color.brightTeal : R.color.darkBlue));

            arrowDown.setVisibility(View.VISIBLE);
            arrowDown.setColorFilter(ContextCompat.getColor(getContext(), !rowData.hasEarlierCandidates ? R.color.darkBlue : R.color.brightTeal));

        } else if (rowType == MergeTripsAdapter.MergeTripRowType.trip) {
            // For other trips, the unavailable state hides the toggle and dims the row to half
            // opacity, and the chosen state switches both the frame and the merge icon background
            // to their highlighted drawables.
            toggleMergeButton.setVisibility(rowData.state == MergeTripsAdapter.MergeState.unavailable ? View.GONE : View.VISIBLE);

            setAlpha((rowData.state == MergeTripsAdapter.MergeState.unavailable) ? 0.5f : 1f);

            setBackgroundForChosen(rowData.state == MergeTripsAdapter.MergeState.chosen);

            mergeIcon.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), (rowData.state == MergeTripsAdapter.MergeState.chosen
                    ? R.drawable.btn_rounded_accent_green
                    : R.drawable.circle_dark_blue2)));

            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.GONE);
        } else {
            // Any other row type keeps the texts set above but leaves the styling from the
            // previous bind in place.
            RydLog.logError("Unexpected rowData type. Fallback: No binding at all (= graphic glitches)");
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Fills the annotated view fields and attaches the toggle click handler; until this runs
        // those fields are null.
        ButterKnife.bind(this);
    }

    /**
     * Picks one of two rounded frame drawables for the background view, depending on whether the
     * row counts as chosen.
     */
    private void setBackgroundForChosen(boolean chosen) {

        int res = chosen ? (R.drawable.rounded_corner_8dp_textdarkblue2) : (R.drawable.rounded_corner_8dp_darkblue2);
        background.setBackgroundResource(res);
    }

    /**
     * @param l the listener to set
     */
    public void setListener(IMergeTripsTripRowListener l) {
        this.listener = l;
    }
}
