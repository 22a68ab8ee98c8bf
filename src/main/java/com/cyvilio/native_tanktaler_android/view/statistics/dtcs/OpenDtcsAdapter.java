/*
 * RecyclerView adapter that shows each DTC as up to three rows. The top row is an OpenDtcTopRow
 * with code, description and toggle. An optional center row holds system texts and a
 * more-information button, and a bottom row shows the start date. The flat rows list drives
 * positions, item count and view types, with each RowType's ordinal used as its view type.
 * expandedIds holds the _id of every expanded DTC. OpenDtcsActivity fills dtcs and rows, and
 * OpenDtcTopRow edits rows and expandedIds directly when toggled.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.databinding.RowOpenDtcCenterBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

class OpenDtcsAdapter extends RecyclerView.Adapter implements OpenDtcTopRow.IOpenDtcRowListener {

    // ==================================================
    // Classes
    // ==================================================

    public interface IDtcRowHolder {

        /**
         * isExpanded says whether the DTC's _id is in expandedIds; of the three holders only the
         * top one uses it.
         */
        void bind(final Dtc dtc, final boolean isExpanded);

    }

    public class CenterRowViewHolder extends RecyclerView.ViewHolder implements IDtcRowHolder {

        public final RowOpenDtcCenterBinding binding;
        /**
         * The code from the last bind; the click listener is set once per holder and reads it at
         * tap time, so a recycled holder opens the DTC it currently shows.
         */
        public       String                  code;

        public CenterRowViewHolder(final View itemView) {
            super(itemView);

            // Bind the views, remembering which one is missing
            int missingId = R.id.btn_more_information;
            final RippleView btnMoreInformation = ViewBindings.findChildViewById(itemView, R.id.btn_more_information);
            if (btnMoreInformation != null) {
                missingId = R.id.icon_link_arrow;
                final AppCompatImageView iconLinkArrow = ViewBindings.findChildViewById(itemView, R.id.icon_link_arrow);
                if (iconLinkArrow != null) {
                    missingId = R.id.icon_more_information_arrow;
                    final TextView iconMoreInformationArrow = ViewBindings.findChildViewById(itemView, R.id.icon_more_information_arrow);
                    if (iconMoreInformationArrow != null) {
                        missingId = R.id.lbl_subsystem_text;
                        final TextView lblSubsystemText = ViewBindings.findChildViewById(itemView, R.id.lbl_subsystem_text);
                        if (lblSubsystemText != null) {
                            missingId = R.id.lbl_system_text;
                            final TextView lblSystemText = ViewBindings.findChildViewById(itemView, R.id.lbl_system_text);
                            if (lblSystemText != null) {
                                // The binding is built only when all five views were found; the
                                // root must be a LinearLayout.
                                this.binding = new RowOpenDtcCenterBinding((LinearLayout) itemView, btnMoreInformation, lblSubsystemText, lblSystemText);

                                btnMoreInformation.setOnClickListener((View v) ->
                                    Core.instance.getUiNavigation().goToMoreInformationOnDtcScreen(this.code)
                                );
                                return;
                            }
                        }
                    }
                }
            }

            final String resourceName = itemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public void bind(final Dtc dtc, final boolean isExpanded) {
            {
                final String ditcCode = dtc.code;
                // Null fields become "", so a recycled holder never keeps an earlier DTC's text.
                this.code = ditcCode != null ? ditcCode : "";
            }

            {
                final String systemText = dtc.systemText;
                this.binding.lblSystemText.setText(systemText != null ? systemText : "");
            }

            {
                final String subsystemText = dtc.subSystemText;
                this.binding.lblSubsystemText.setText(subsystemText != null ? subsystemText : "");
            }
        }

    }

    public class TopRowViewHolder extends RecyclerView.ViewHolder implements IDtcRowHolder {

        /**
         * Gives OpenDtcTopRow's toggle access to this adapter's rows and expandedIds.
         */
        public TopRowViewHolder(final View itemView) {
            super(itemView);

            ((OpenDtcTopRow) itemView).setListener(OpenDtcsAdapter.this);
        }

        public void bind(final Dtc dtc, final boolean isExpanded) {
            final OpenDtcTopRow row = (OpenDtcTopRow) this.itemView;

            // The row keeps the DTC and state for its toggle handler; each bind of a reused holder
            // overwrites them.
            row.dtc      = dtc;
            row.expanded = isExpanded;

            row.binding.lblDtcCode.setText(dtc.code);
            row.binding.lblDtcDescription.setText(dtc.description);
            // Same rotation rule as the toggle handler: 90° expanded, -90° collapsed.
            row.binding.iconExpandCollapse.setRotation(row.expanded ? 90.0f : -90.0f);
        }

    }

    public class BottomRowViewHolder extends RecyclerView.ViewHolder implements IDtcRowHolder {

        public BottomRowViewHolder(final View itemView) {
            super(itemView);
        }

        public void bind(final Dtc dtc, final boolean isExpanded) {
            // An unparseable or missing start date shows "?". Otherwise the date, a comma and a
            // no-break space precede the time, and the three y letters still print the full year.
            final Date date = CalendarUtils.parseDate(dtc.startDate);
            final String formattedDate = date != null
                    ? new SimpleDateFormat("dd.MM.yyy','\u00a0HH:mm", Locale.getDefault()).format(date)
                    : "?";

            ((TextView) this.itemView).setText(formattedDate);
        }

    }

    /**
     * Each constant's ordinal is its view type, and onCreateViewHolder maps the ordinal back
     * through values().
     */
    public enum RowType {
        DTC_TOP,
        DTC_CENTER,
        DTC_BOTTOM;
    }

    /**
     * Pairs a row's type with its DTC; OpenDtcTopRow finds its own row by comparing dtc by
     * reference.
     */
    public static class Row {

        public final RowType type;
        public final Dtc     dtc;

        public Row(final RowType type, final Dtc dtc) {
            this.type = type;
            this.dtc  = dtc;
        }

    }

    // ==================================================
    // Fields
    // ==================================================

    public Dtc[]            dtcs         = {};
    /**
     * One entry per list position, including center rows; replaced wholesale by
     * OpenDtcsActivity.refreshDtcs.
     */
    public ArrayList<Row>   rows         = new ArrayList<>();
    /**
     * Outlives the row rebuilds, which is how refreshDtcs keeps expanded DTCs open.
     */
    public HashSet<String>  expandedIds  = new HashSet<>();

    // ==================================================
    // Creation
    // ==================================================

    public OpenDtcsAdapter() {
        super();
    }

    // ==================================================
    // Overrides
    // ==================================================

    @Override // RecyclerView.Adapter
    public int getItemViewType(final int position) {
        // For example, a DTC_CENTER row gives view type 1.
        final Row row = this.rows.get(position);
        return row.type.ordinal();
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final RecyclerView.ViewHolder viewHolder;
        // With three constants each handled below, the default branch is not reached for types
        // produced by getItemViewType.
        final RowType rowType = RowType.values()[viewType];

        switch (rowType) {
            case DTC_TOP:    viewHolder = new TopRowViewHolder(inflater.inflate(R.layout.row_open_dtc_top, parent, false)); break;
            case DTC_CENTER: viewHolder = new CenterRowViewHolder(inflater.inflate(R.layout.row_open_dtc_center, parent, false)); break;
            case DTC_BOTTOM: viewHolder = new BottomRowViewHolder(inflater.inflate(R.layout.row_open_dtc_bottom, parent, false)); break;

            default: viewHolder = null;
        }

        return viewHolder;
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Row row = this.rows.get(position);

        if (holder instanceof IDtcRowHolder) {
            final IDtcRowHolder dtcHolder = (IDtcRowHolder) holder;
            // The expanded state comes from expandedIds, not from the row list around this
            // position.
            dtcHolder.bind(row.dtc, this.expandedIds.contains(row.dtc._id));
        }
    }

    @Override // RecyclerView.Adapter
    public int getItemCount() {
        // The count includes every center row, so expanding a DTC raises it by one.
        return this.rows.size();
    }

}
