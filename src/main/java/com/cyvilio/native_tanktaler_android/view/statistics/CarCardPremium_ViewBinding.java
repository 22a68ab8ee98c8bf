/*
 * Binds CarCardPremium's two buttons to its tap handlers with debouncing click listeners. Unlike
 * the other card bindings, it implements Unbinder itself instead of extending the base card
 * binding. It sets no fields on the card. unbind only removes the listeners and clears its own
 * references, and it throws on a second call.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

@SuppressWarnings("unused")
public class CarCardPremium_ViewBinding implements Unbinder {
    public CarCardPremium target;

    /**
     * These button references are kept only so unbind can detach their listeners.
     */
    public View learnMoreButton;
    public View pairDongleButton;

    public CarCardPremium_ViewBinding(final CarCardPremium target, View source) {

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.carInfo_carCard_premium_btnLearnMore, "method 'onLearnMoreTapped'");
        learnMoreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLearnMoreTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.carInfo_carCard_premium_btnPairDongle, "method 'onPairDongleTapped'");
        pairDongleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPairDongleTapped();
            }
        });
    }

    @Override
    public void unbind() {
        final CarCardPremium target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.learnMoreButton.setOnClickListener(null);
        this.learnMoreButton = null;
        this.pairDongleButton.setOnClickListener(null);
        this.pairDongleButton = null;
    }
}
