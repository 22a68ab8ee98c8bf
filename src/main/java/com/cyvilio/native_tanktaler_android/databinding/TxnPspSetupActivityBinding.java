/*
 * Holds references to a layout's root LinearLayout and its navigation bar view, both supplied by
 * the caller through the constructor, so code reaches them as fields. getRoot hands back that root
 * for attaching to a window or parent.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.ui_library.views.navbar.RydNavBar;

public final class TxnPspSetupActivityBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    @NonNull
    public final RydNavBar navBar;

    public TxnPspSetupActivityBinding(
            @NonNull LinearLayout rootLayout, @NonNull RydNavBar navBar) {
        this.rootLayout = rootLayout;
        this.navBar = navBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

}
