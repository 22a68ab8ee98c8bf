/*
 * Shows the flat row list that the merge activity clears and refills on each refresh before
 * calling notifyDataSetChanged: date headers, trips, the anchor trip and an optional trailing
 * loading row. Each row type supplies both the view type number (its ordinal) and the layout to
 * inflate. Binding casts the inflated root view to the matching row class, so header layouts need
 * a MergeTripsDateRow root and trip layouts a MergeTripsTripRow root.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTrip;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MergeTripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Ordinals serve as view types, so anchorTrip and trip get separate view types even though
     * they share a layout, and reordering constants renumbers them.
     */
    public enum MergeTripRowType
    {
        loading(R.layout.row_loading_more_accent_teal),
        dateHeader(R.layout.row_merge_trip_date_header),
        anchorTrip(R.layout.row_merge_trip),
        trip(R.layout.row_merge_trip);

        public final int layoutRes;

        MergeTripRowType(final int layoutRes)
        {
            this.layoutRes = layoutRes;
        }
    }

    public enum MergeState
    {
        chosen, available, unavailable
    }

    /**
     * The defaults describe an available date header. The activity overwrites the type and, for
     * trip rows, the state. It sets the candidate flags only on the anchor row.
     */
    public static class MergeTripRowData
    {
        public MergeTripRowType type = MergeTripRowType.dateHeader;
        public String           eventId = "";
        public MergeState       state = MergeState.available;
        public boolean          hasLaterCandidates;
        public boolean          hasEarlierCandidates;
    }


    // === Attributes ===

    public final MergeTripsActivity          activity;
    public final String                      anchorEventId;
    public final boolean taxBookOnly;
    public ArrayList<MergeTripRowData>       rows          = new ArrayList<>();

    // === Methods ===

    public MergeTripsAdapter(final MergeTripsActivity activity, final String anchorEventId, final boolean taxBookOnly)
    {
        this.activity = activity;
        this.anchorEventId = anchorEventId;
        this.taxBookOnly = taxBookOnly;
    }

    @Override
    public int getItemCount()
    {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(final int position)
    {
        return this.rows.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // Reverses getItemViewType: for example, viewType 2 maps back to anchorTrip and inflates
        // the merge trip layout.
        MergeTripRowType rowType = MergeTripRowType.values()[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(rowType.layoutRes, parent, false);

        return new RecyclerView.ViewHolder(view)
        {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final MergeTripRowData rowData = this.rows.get(position);

        final MergeTripRowType rowType = rowData.type;
        switch (rowType)
        {
            case loading:
                break;
            case dateHeader:
                final MergeTripsDateRow dateRow = (MergeTripsDateRow) holder.itemView;
                // A header row carries the id of the first trip starting on its day, and that
                // trip's start time gives the shown date and year. If the start time is missing, a
                // recycled view keeps its old label text.
                final EventAspectTrip tripAspect = Core.instance.events.getTripAspect(rowData.eventId);
                if (tripAspect != null && tripAspect.getStartTimeStamp() != null)
                {
                    final Date startTimeStamp = tripAspect.getStartTimeStamp();
                    dateRow.dateLabel.setText(MergeTripsDateRow.dateFormat.format(startTimeStamp).toUpperCase(Locale.getDefault()));
                    dateRow.yearLabel.setText(MergeTripsDateRow.yearFormat.format(startTimeStamp));
                }
                break;
            case anchorTrip:
            case trip:
                final MergeTripsTripRow row = (MergeTripsTripRow) holder.itemView;
                // Taps on trip rows go to the activity, which implements the row listener
                // interface.
                row.setListener(this.activity);
                row.bindRowData(rowData);
                break;
            default:
                RydLog.logError("Forgot case: " + rowType);
        }
    }
}
