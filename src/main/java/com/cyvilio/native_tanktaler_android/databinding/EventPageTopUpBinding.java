/*
 * Wraps an already inflated top-up page view and resolves its fifteen child views once, at
 * construction, through findViewById on that root. The constructor is private, so instances come
 * only from bind. Callers then read the public fields instead of repeating the lookups.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/**
 * View binding class for the fuel top-up page (layout event_page_top_up).
 */
public final class EventPageTopUpBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    public final View editTopUpButton;
    public final View deleteTopUpButton;
    public final TextView grandTotalText;
    public final TextView brandText;
    public final TextView addressText;
    public final TextView descriptionText;
    public final TextView noticeText;
    public final TextView litersText;
    public final TextView pricePerUnitText;
    public final TextView consumptionSinceLastTopUpText;
    public final TextView distanceSinceLastTopUpText;
    public final TextView odometerText;
    public final TextView toppedUpText;
    public final View showReceiptButton;
    public final View sendReceiptButton;

    /**
     * Each lookup searches rootView and its descendants. The generic findViewById result is cast
     * to the field's type on assignment, so a view of another class under one of these ids throws
     * ClassCastException here.
     */
    private EventPageTopUpBinding(@NonNull final View rootView) {
        this.rootView = rootView;
        editTopUpButton = rootView.findViewById(R.id.editTopUpButton);
        deleteTopUpButton = rootView.findViewById(R.id.deleteTopUpButton);
        grandTotalText = rootView.findViewById(R.id.grandTotalText);
        brandText = rootView.findViewById(R.id.brandText);
        addressText = rootView.findViewById(R.id.addressText);
        descriptionText = rootView.findViewById(R.id.descriptionText);
        noticeText = rootView.findViewById(R.id.noticeText);
        litersText = rootView.findViewById(R.id.litersText);
        pricePerUnitText = rootView.findViewById(R.id.pricePerUnitText);
        consumptionSinceLastTopUpText = rootView.findViewById(R.id.consumptionSinceLastTopUpText);
        distanceSinceLastTopUpText = rootView.findViewById(R.id.distanceSinceLastTopUpText);
        odometerText = rootView.findViewById(R.id.odometerText);
        toppedUpText = rootView.findViewById(R.id.toppedUpText);
        showReceiptButton = rootView.findViewById(R.id.showReceiptButton);
        sendReceiptButton = rootView.findViewById(R.id.sendReceiptButton);
    }

    /**
     * The root is accepted as any View, with no cast to a particular layout class, so only the
     * child lookups depend on the layout's contents.
     */
    @NonNull
    public static EventPageTopUpBinding bind(@NonNull final View rootView) {
        return new EventPageTopUpBinding(rootView);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
