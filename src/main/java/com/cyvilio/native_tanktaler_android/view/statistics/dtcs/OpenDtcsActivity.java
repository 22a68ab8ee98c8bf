/*
 * Lists the open DTCs of one car thing and supports pull-to-refresh. onCreate binds views, reads
 * the "thingId" intent extra and sets up a RecyclerView with an OpenDtcsAdapter. Registry
 * listeners are added in onResume and removed in onPause, so updates arrive only while the screen
 * is in front. Those updates and onResume all run refreshDtcs. refreshDtcs reads the thing's
 * DtcsControl and tracks the latest open DTC id, notifying DTC listeners when it changed. It also
 * starts a load when the data is stale and idle, and rebuilds the adapter's row list.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.dtcs.DtcsControl;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IDtcsListener;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.databinding.ActivityOpenDtcsBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

public class OpenDtcsActivity extends TankTalerActivity implements SwipeRefreshLayout.OnRefreshListener, IDtcsListener, ICarThingListener {

    public static final int DEFAULT_INDEX = 0;

    // ==================================================
    // Fields
    // ==================================================

    public ActivityOpenDtcsBinding binding;

    /**
     * Set from the intent in onCreate; used to refetch the car thing and to get its DtcsControl.
     */
    public String thingId = "";

    /**
     * Created in onCreate; refreshDtcs replaces its dtcs and rows on every call.
     */
    public OpenDtcsAdapter adapter;

    // ==================================================
    // Lifecycle
    // ==================================================

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent so the root, a RelativeLayout, can be set directly as content
        // view.
        final View view = this.getLayoutInflater().inflate(R.layout.activity_open_dtcs, null, false);

        // Bind the views, remembering which one is missing
        int missingId = R.id.btn_back;
        final RippleView btnBack = ViewBindings.findChildViewById(view, R.id.btn_back);
        if (btnBack != null) {
            missingId = R.id.container_swipe_to_refresh;
            final SwipeRefreshLayout containerSwipeToRefresh = ViewBindings.findChildViewById(view, R.id.container_swipe_to_refresh);
            if (containerSwipeToRefresh != null) {
                missingId = R.id.list;
                final RecyclerView list = ViewBindings.findChildViewById(view, R.id.list);
                if (list != null) {
                    missingId = R.id.title;
                    final TextView title = ViewBindings.findChildViewById(view, R.id.title);
                    if (title != null) {
                        final RelativeLayout root = (RelativeLayout) view;
                        // The binding is built only after all four views were found; the title is
                        // checked but not passed in.
                        this.binding = new ActivityOpenDtcsBinding(root, btnBack, containerSwipeToRefresh, list);
                        this.setContentView(root);

                        this.binding.btnBack.setOnClickListener((View v) -> this.finish());

                        // Try to get thing id
                        final String id = this.getIntent().getStringExtra("thingId");
                        // A missing or empty extra logs and finishes; the return skips creating
                        // the adapter and setting up the list.
                        if (StringUtils.isEmpty(id)) {
                            RydLog.logError(this, "Could not get thing id. Aborted.");
                            this.finish();
                            return;
                        }
                        this.thingId = id;

                        // Create adapter
                        this.adapter = new OpenDtcsAdapter();

                        // Set pull-to-refresh
                        this.binding.containerSwipeToRefresh.setOnRefreshListener(this);

                        // Setup DTCs list
                        this.binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        ((SimpleItemAnimator) this.binding.list.getItemAnimator()).setSupportsChangeAnimations(false);
                        // Layout size is not recomputed on every content change, since
                        // setHasFixedSize is set.
                        this.binding.list.setHasFixedSize(true);
                        this.binding.list.setAdapter(this.adapter);
                        return;
                    }
                }
            }
        }

        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ==================================================
    // Lifecycle
    // ==================================================

    @Override // TankTalerActivity
    public void onPause() {
        super.onPause();

        // Mirrors the registration in onResume, so a paused activity gets no registry callbacks.
        Core.instance.registry.dtcsListeners.remove(this);
        Core.instance.registry.removeCarThingListener(this);
    }

    @Override // TankTalerActivity
    public void onResume() {
        super.onResume();

        // Listeners are added before refreshDtcs runs, so the screen also catches up on anything
        // that changed while it was paused.
        Core.instance.registry.dtcsListeners.add(this);
        Core.instance.registry.addCarThingListener(this);

        this.refreshDtcs();
    }

    // ==================================================
    // Event handler
    // ==================================================

    @Override
    public void onRefresh() {
        // Only starts the refetch; the spinner and list then follow from refreshDtcs via
        // onCarThingChanged.
        Core.instance.things.refreshCarThing(null, this.thingId);
    }

    // ==================================================
    // Interface implementations
    // ==================================================

    @Override // ICarThingListener
    public void onCarThingChanged() {
        this.refreshDtcs();
    }

    @Override // IDtcsListener
    public void onDtcsChanged() {
        this.refreshDtcs();
    }

    // ==================================================
    // Private functions
    // ==================================================

    public void refreshDtcs() {
        final DtcsControl control = Core.instance.dtcsModule.getControl(this.thingId);
        // Loading while either the car thing is being fetched or a DTC load is counted as running
        // (loadCount above zero).
        final boolean isLoading = Core.instance.things.getFetchingCarThing() | control.loadCount > 0;

        // Remember the latest open DTC and notify listeners when a new one showed up
        if (!isLoading) {
            final ThingStatus thingStatus = control.getThingStatus();
            // Without a status the stored latest id stays as it was and no one is notified.
            if (thingStatus == null) {
                RydLog.logError(control, "Can not set all dtcs read: Thing is invalid.");
            } else {
                boolean hasNewDtcs = false;
                final ThingStatus countStatus = control.getThingStatus();
                // A new DTC counts only when the open count is non-null and non-zero and the
                // latest id differs, with null treated as "". A stored null and a status id "x"
                // with count 2 gives "x" against "", so listeners are notified.
                if (!MathUtils.isNullOrZero(countStatus == null ? null : countStatus.getOpenDtcsCount())) {
                    final ThingStatus latestStatus = control.getThingStatus();
                    if (latestStatus != null) {
                        final String latestOpenDtcId = latestStatus.getLatestOpenDtcId();
                        hasNewDtcs = !(latestOpenDtcId == null ? "" : latestOpenDtcId).equals(control.latestDtcId == null ? "" : control.latestDtcId);
                    }
                }

                // Stored even when the count is zero, so the next comparison starts from the
                // current id.
                control.latestDtcId = thingStatus.getLatestOpenDtcId();

                if (hasNewDtcs) {
                    final CoreRegistry registry = control.registry;
                    // While resumed this activity is among these listeners, so onDtcsChanged runs
                    // refreshDtcs again. On that pass the ids match, so notifying stops there.
                    registry.dtcsListeners.visitAll(registry.dtcsVisitor);
                }
            }
        }

        this.binding.containerSwipeToRefresh.setRefreshing(isLoading);

        // Request the DTCs if they are neither up to date nor loading
        if (!control.isUpToDate()) {
            final int loadCount = control.loadCount;
            // A positive loadCount means a request is already running, so no second one starts.
            // Otherwise the list is emptied and the count is raised before the request goes out.
            if (loadCount <= 0) {
                control.dtcs = new Dtc[0];
                control.loadCount = loadCount + 1;
                control.core.things.loadDtcs(control.carId, control);
            }
        }

        // Set new DTC content to adapter
        final OpenDtcsAdapter adapter = this.adapter;
        // The adapter now shares the control's array; rows are rebuilt from it next.
        adapter.dtcs = control.dtcs;

        final ArrayList<OpenDtcsAdapter.Row> rows = new ArrayList<>();
        // Each DTC yields a top row, a center row only if its _id is in expandedIds, and a bottom
        // row; two DTCs with the first expanded give five rows.
        for (final Dtc dtc : adapter.dtcs) {
            rows.add(new OpenDtcsAdapter.Row(OpenDtcsAdapter.RowType.DTC_TOP, dtc));
            if (adapter.expandedIds.contains(dtc._id)) {
                rows.add(new OpenDtcsAdapter.Row(OpenDtcsAdapter.RowType.DTC_CENTER, dtc));
            }
            rows.add(new OpenDtcsAdapter.Row(OpenDtcsAdapter.RowType.DTC_BOTTOM, dtc));
        }

        adapter.notifyDataSetChanged();
        // The whole row list is replaced from expandedIds, so DTCs opened by a toggle stay open
        // across refreshes.
        adapter.rows = rows;
    }

}
