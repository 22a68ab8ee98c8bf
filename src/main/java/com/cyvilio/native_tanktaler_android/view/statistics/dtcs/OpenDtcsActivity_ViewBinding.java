/*
 * Binds OpenDtcsActivity's swipe-refresh layout and recycler view into its fields, and makes the
 * back view finish the activity on a debounced tap. unbind clears the fields and the listener, and
 * throws if it is called twice.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.dtcs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class OpenDtcsActivity_ViewBinding implements Unbinder {
    public OpenDtcsActivity target;

    public View backView;

    public OpenDtcsActivity_ViewBinding(final OpenDtcsActivity target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackTapped'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A back tap only finishes the activity. It starts no other screen.
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        OpenDtcsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind fail the null check above.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;

        // The listener is cleared through the stored backView, which is then dropped.
        backView.setOnClickListener(null);
        backView = null;
    }
}
