/*
 * A LinearLayout that serves as the header row of one DTC in the open-DTCs list. onFinishInflate
 * binds its four child views into a RowOpenDtcTopBinding and wires the expand/collapse button.
 * OpenDtcsAdapter's TopRowViewHolder sets listener, dtc and expanded on each bind. The button
 * handler casts listener to OpenDtcsAdapter and edits that adapter's rows and expandedIds
 * directly, so the listener must be set before the first tap.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.databinding.RowOpenDtcTopBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class OpenDtcTopRow extends LinearLayout {

    // ==================================================
    // Classes
    // ==================================================

    public interface IOpenDtcRowListener {}

    // ==================================================
    // Fields
    // ==================================================

    public RowOpenDtcTopBinding binding;

    /**
     * True while this DTC's center row follows this row; written by the adapter's bind and flipped
     * by the toggle.
     */
    public boolean expanded;
    /**
     * Matched by reference against each Row's dtc to find this row's position in the adapter's
     * list.
     */
    public Dtc     dtc;

    /**
     * Read by the toggle handler and cast to OpenDtcsAdapter, so a listener of any other type
     * fails that cast on tap.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public IOpenDtcRowListener listener;

    // ==================================================
    // Creation
    // ==================================================
    public OpenDtcTopRow(final Context context, final AttributeSet attrs) {
        // Used when the row is inflated from XML; child views do not exist yet at this point.
        super(context, attrs, 0);
    }

    // ==================================================
    // Event handler
    // ==================================================

    @Override
    public void onFinishInflate() {
        // The children exist only once inflation has finished, which is why binding happens here
        // and not in the constructor.
        super.onFinishInflate();

        // Bind the views, remembering which one is missing
        int missingId = R.id.btn_expand_collapse;
        // Each found view moves missingId on, so a failed lookup leaves the id of the first absent
        // view for the exception below.
        final RippleView expandCollapseButton = ViewBindings.findChildViewById(this, R.id.btn_expand_collapse);
        if (expandCollapseButton != null) {
            missingId = R.id.icon_expand_collapse;
            final AppCompatImageView iconExpandCollapse = ViewBindings.findChildViewById(this, R.id.icon_expand_collapse);
            if (iconExpandCollapse != null) {
                missingId = R.id.lbl_dtc_code;
                final TextView lblDtcCode = ViewBindings.findChildViewById(this, R.id.lbl_dtc_code);
                if (lblDtcCode != null) {
                    missingId = R.id.lbl_dtc_description;
                    final TextView lblDtcDescription = ViewBindings.findChildViewById(this, R.id.lbl_dtc_description);
                    if (lblDtcDescription != null) {
                        // The adapter's bind reads the code label, description label and icon
                        // through this binding.
                        this.binding = new RowOpenDtcTopBinding(this, expandCollapseButton, iconExpandCollapse, lblDtcCode, lblDtcDescription);

                        // The toggle flips this row's flag, records it in the adapter's
                        // expandedIds, inserts or removes this DTC's detail row right below this
                        // row and turns the icon as the adapter's bind does.
                        expandCollapseButton.setOnClickListener((View v) -> {
                            this.expanded = !this.expanded;
                            final OpenDtcsAdapter adapter = (OpenDtcsAdapter) this.listener;
                            // The row's position is not stored, so it is searched by identity;
                            // with rows [TOP a, BOTTOM a, TOP b, BOTTOM b], expanding b matches at
                            // 2 and inserts CENTER b at 3. When nothing matches, only the flag and
                            // icon change.
                            for (int i = 0; i < adapter.rows.size(); i++) {
                                final OpenDtcsAdapter.Row row = adapter.rows.get(i);
                                if (row.type == OpenDtcsAdapter.RowType.DTC_TOP && row.dtc == this.dtc) {
                                    if (this.expanded) {
                                        adapter.expandedIds.add(this.dtc._id);
                                        adapter.rows.add(i + 1, new OpenDtcsAdapter.Row(OpenDtcsAdapter.RowType.DTC_CENTER, this.dtc));
                                        adapter.notifyItemInserted(i + 1);
                                    } else {
                                        adapter.expandedIds.remove(this.dtc._id);
                                        // Collapsing removes the row right after the match, which
                                        // is this DTC's center row as long as the row list was
                                        // built from expandedIds.
                                        adapter.rows.remove(i + 1);
                                        adapter.notifyItemRemoved(i + 1);
                                    }
                                    break;
                                }
                            }
                            // 90° for expanded and -90° for collapsed, the same rule
                            // TopRowViewHolder.bind applies.
                            this.binding.iconExpandCollapse.setRotation(this.expanded ? 90.0f : -90.0f);
                        });
                        return;
                    }
                }
            }
        }

        // Reached only when a lookup failed; the id becomes a resource name for the message.
        final String resourceName = this.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ==================================================
    // Public functions
    // ==================================================

    public void setListener(final IOpenDtcRowListener listener) {
        // Must be called before the first tap; the adapter does it when it creates the holder.
        this.listener = listener;
    }

}
