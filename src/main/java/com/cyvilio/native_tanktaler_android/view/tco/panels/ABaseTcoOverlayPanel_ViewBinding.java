/*
 * Binds the tap guard and input container shared by the overlay input panels. A debounced tap on
 * the guard resets the session's interaction focus. Subclass bindings call this constructor first
 * and this unbind last.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class ABaseTcoOverlayPanel_ViewBinding implements Unbinder {
    /**
     * Subclass bindings declare their own target field, which hides this one; each class checks
     * and clears its own copy.
     */
    public ABaseTcoOverlayPanel target;

    public View ABaseTcoOverlayPanel_ViewBinding_View;

    public ABaseTcoOverlayPanel_ViewBinding(final ABaseTcoOverlayPanel target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.abstract_tco_panel_guard, "field 'tapGuard' and method 'onTapGuardTapped'");
        target.tapGuard = view;
        ABaseTcoOverlayPanel_ViewBinding_View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sessionManager.interaction.resetFocus();
            }
        });

        // Looked up with plain findViewById rather than a required lookup, so a layout without
        // this id leaves inputContainer null instead of failing.
        target.inputContainer = source.findViewById(R.id.panel_input_container);
    }

    @Override
    public void unbind() {
        ABaseTcoOverlayPanel target = this.target;
        // A second unbind, including one reached through a subclass that has already cleared its
        // own target, throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tapGuard = null;
        target.inputContainer = null;

        ABaseTcoOverlayPanel_ViewBinding_View.setOnClickListener(null);
        ABaseTcoOverlayPanel_ViewBinding_View = null;
    }
}
