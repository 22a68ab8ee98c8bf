package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A single TextInputLayout is both the only stored view and the root that getRoot returns.
 */
public final class TxnTopupConsumptionLayoutBinding implements ViewBinding {

    public final TextInputLayout textInputLayout;

    public TxnTopupConsumptionLayoutBinding(
            @NonNull TextInputLayout textInputLayout, @NonNull TextInputEditText input) {
        this.textInputLayout = textInputLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return textInputLayout;
    }

}
