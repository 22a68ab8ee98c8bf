/*
 * Binds the liters row: its TextView showing the value and a launch view whose debounced tap moves
 * the shared interaction focus to liters. The listener is notified only when the focus really
 * changes. unbind clears the panel field, removes the listener and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

public class TcoPanelLiters_ViewBinding implements Unbinder {
    public TcoPanelLiters target;

    /**
     * Only this binding holds the launch view, so unbind can remove its listener.
     */
    public View litersButtonView;

    public TcoPanelLiters_ViewBinding(final TcoPanelLiters target, View source) {
        this.target = target;

        // Must be a TextView; a missing or mistyped view fails before the launch view is bound.
        target.litersView = Utils.findRequiredViewAsType(source, R.id.liters_sum, "field 'litersView'", TextView.class);

        // Bound for its click handler only; the panel keeps no field for this view.
        View view = Utils.findRequiredView(source, R.id.launch_liters_input, "method 'onSumTapped'");
        this.litersButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                TcoSessionInteraction interaction = target.sessionManager.interaction;
                TcoSessionInteraction.InteractionFocus liters = TcoSessionInteraction.InteractionFocus.liters;
                // Example: with focus on sum, a tap sets liters and calls onFocusChanged once; a
                // second tap finds liters already set and does nothing.
                if (interaction.focus != liters) {
                    interaction.focus = liters;
                    interaction.listener.onFocusChanged();
                }
            }
        });
    }

    @Override
    public void unbind() {
        TcoPanelLiters target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.litersView = null;

        // Removing the listener stops late taps from changing session focus after unbind.
        this.litersButtonView.setOnClickListener(null);
        this.litersButtonView = null;
    }
}
