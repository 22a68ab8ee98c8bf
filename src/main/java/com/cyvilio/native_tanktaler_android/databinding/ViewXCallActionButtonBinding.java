/*
 * Binding for a layout made of a single AppCompatButton, which is both the only field and the root
 * that getRoot returns.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class ViewXCallActionButtonBinding implements ViewBinding {

    public final AppCompatButton button;

    public ViewXCallActionButtonBinding(@NonNull AppCompatButton button) {
        this.button = button;
    }

    @NonNull
    @Override
    public View getRoot() {
        return button;
    }

}
