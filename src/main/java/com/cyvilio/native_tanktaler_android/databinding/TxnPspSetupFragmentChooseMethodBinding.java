/*
 * Pairs a layout's root LinearLayout with the RecyclerView inside it, both passed in by the
 * caller, so code can reach the list through a field. getRoot returns the root layout as the view
 * to show.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class TxnPspSetupFragmentChooseMethodBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public TxnPspSetupFragmentChooseMethodBinding(
            @NonNull LinearLayout rootLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

}
