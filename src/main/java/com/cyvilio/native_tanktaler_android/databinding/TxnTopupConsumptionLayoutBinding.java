/*
 * Wraps a layout whose root is a TextInputLayout holding an edit text, and exposes both as fields.
 * inflate creates the views, and getRoot returns the TextInputLayout.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TxnTopupConsumptionLayoutBinding implements ViewBinding {

    public final TextInputLayout textInputLayout;

    public final TextInputEditText txnTopupKmEditText;

    public TxnTopupConsumptionLayoutBinding(
            @NonNull TextInputLayout textInputLayout, @NonNull TextInputEditText input) {
        this.textInputLayout = textInputLayout;
        this.txnTopupKmEditText = input;
    }

    /**
     * Inflates with attachment forced to false and then adds the root itself when asked. This
     * means the returned root is always the inflated view rather than the parent. The edit text is
     * then looked up by ID inside that root.
     */
    @NonNull
    public static TxnTopupConsumptionLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.txn_topup_consumption_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TxnTopupConsumptionLayoutBinding((TextInputLayout) root, root.findViewById(R.id.txnTopupKmEditText));
    }

    @NonNull
    @Override
    public View getRoot() {
        return textInputLayout;
    }

}
