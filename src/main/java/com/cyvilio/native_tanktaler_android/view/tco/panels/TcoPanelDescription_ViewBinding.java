/*
 * Binds the description panel's text input as a LabeledValidatingInputView and clears it once on
 * unbind.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

public class TcoPanelDescription_ViewBinding implements Unbinder {
    public TcoPanelDescription target;

    public TcoPanelDescription_ViewBinding(TcoPanelDescription target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a LabeledValidatingInputView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.description_text_input, "field 'textView'", LabeledValidatingInputView.class);
    }

    @Override
    public void unbind() {
        TcoPanelDescription target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textView = null;
    }
}
