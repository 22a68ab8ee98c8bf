/*
 * Binds an OpenDtcTopRow's header views and handles its expand/collapse tap by editing the owning
 * OpenDtcsAdapter's row list directly. Each tap flips target.collapsed. It then either removes
 * this DTC's DTC_CENTER row or inserts one right after its DTC_TOP row. It updates expandedDtcIds,
 * notifies the adapter of a one-row change, and rotates the expand icon 90 degrees.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;

public class OpenDtcTopRow_ViewBinding implements Unbinder {
    public OpenDtcTopRow target;

    public View expandCollapseView;

    public OpenDtcTopRow_ViewBinding(final OpenDtcTopRow target, View source) {
        this.target = target;

        View view;
        target.headerCode = Utils.findRequiredViewAsType(source, R.id.di_header_code, "field 'headerCode'", TextView.class);
        target.headerShortDescription = Utils.findRequiredViewAsType(source, R.id.di_header_description, "field 'headerShortDescription'", TextView.class);
        target.iconExpandCollapse = Utils.findRequiredView(source, R.id.icon_expand_collapse, "field 'iconExpandCollapse'");
        view = Utils.findRequiredView(source, R.id.expand_collapse, "method 'onExpandCollapseTapped'");
        expandCollapseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The flag is flipped first, so collapsed holds the new state: true means this tap
                // is collapsing the row.
                final boolean collapsed = (target.collapsed = !target.collapsed);
                OpenDtcTopRow.IOpenDtcRowListener iOpenDtcRowListener = target.listener;
                Dtc singleDtc = target.dtc;
                // The row's listener must be an OpenDtcsAdapter, because it is cast to one here.
                OpenDtcsAdapter openDtcsAdapter = (OpenDtcsAdapter) iOpenDtcRowListener;
                if (collapsed) {
                    // Collapsing: drop the detail row that belongs to this DTC
                    openDtcsAdapter.expandedDtcIds.remove(singleDtc._id);
                    // A linear search matches by row type and equal _id. Only the first match is
                    // removed.
                    for (int i = 0; i < openDtcsAdapter.rows.size(); i++) {
                        if (   openDtcsAdapter.rows.get(i).type == OpenDtcsAdapter.RowType.DTC_CENTER
                                && openDtcsAdapter.rows.get(i).dtc._id.equals(singleDtc._id)) {
                            openDtcsAdapter.rows.remove(i);
                            // The adapter is notified after the list change so its positions
                            // match. Example: top row at 3 and detail row at 4 removes index 4 and
                            // notifies (4, 1).
                            openDtcsAdapter.notifyItemRangeRemoved(i, 1);
                            break;
                        }
                    }

                }else {
                    // Expanding: insert a detail row right below this DTC's top row
                    openDtcsAdapter.expandedDtcIds.add(singleDtc._id);
                    for (int i = 0; i < openDtcsAdapter.rows.size(); i++) {
                        if (   openDtcsAdapter.rows.get(i).type == OpenDtcsAdapter.RowType.DTC_TOP
                                && openDtcsAdapter.rows.get(i).dtc._id.equals(singleDtc._id)) {
                            // Example: a top row at index 3 gets its detail row at 4, and every
                            // later row shifts down by one.
                            openDtcsAdapter.rows.add(i + 1, openDtcsAdapter.new Row(OpenDtcsAdapter.RowType.DTC_CENTER, singleDtc));
                            openDtcsAdapter.notifyItemRangeInserted(i + 1, 1);
                            break;
                        }
                    }
                }

                AnimationBuilder builder = new AnimationBuilder(target.iconExpandCollapse);
                // The icon turns +90 degrees when collapsing and −90 when expanding, so two taps
                // bring it back to its start angle.
                builder.rotateBy(target.collapsed ? 90.0F : -90.0F);
                builder.duration(200);
                builder.start();
            }
        });
    }

    @Override
    public void unbind() {
        OpenDtcTopRow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.headerCode = null;
        target.headerShortDescription = null;
        target.iconExpandCollapse = null;

        // The listener is cleared through the stored view, since target's fields are already null.
        expandCollapseView.setOnClickListener(null);
        expandCollapseView = null;
    }
}
