/*
 * Holds the root RelativeLayout of the pay_with_googlepay_button layout and exposes it through
 * ViewBinding.getRoot. inflate builds the view unattached, adds it to the parent only when asked,
 * and wraps the root in a new binding.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

public final class PayWithGooglepayButtonBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public PayWithGooglepayButtonBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public static PayWithGooglepayButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // the RelativeLayout cast below relies on. Attaching is then done by hand.
        View inflate = inflater.inflate(R.layout.pay_with_googlepay_button, parent, false);
        if(attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(inflate);
        }

        if(inflate == null) {
            throw new NullPointerException("rootView");
        }
        return new PayWithGooglepayButtonBinding((RelativeLayout)inflate);
    }

    @Override  // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
