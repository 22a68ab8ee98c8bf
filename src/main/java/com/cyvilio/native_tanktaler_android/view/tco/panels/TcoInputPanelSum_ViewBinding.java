/*
 * Extends the overlay panel binding with the sum panel's number pad. The base constructor binds
 * the tap guard and input container first. The pad must be a NumberPadView.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;

public class TcoInputPanelSum_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
    public TcoInputPanelSum target;

    public TcoInputPanelSum_ViewBinding(TcoInputPanelSum target, View source) {
        super(target, source);
        this.target = target;

        // Uses the panel_input_numberpad id shared with the liters and odometer panels; the lookup
        // is scoped to this panel's source view.
        target.numberPad = Utils.findRequiredViewAsType(source, R.id.panel_input_numberpad, "field 'numberPad'", NumberPadView.class);
    }

    @Override
    public void unbind() {
        TcoInputPanelSum target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this class's target first makes a repeated unbind throw here, before the base
        // is reached.
        this.target = null;

        target.numberPad = null;

        // The base fields and tap-guard listener are released last.
        super.unbind();
    }
}
