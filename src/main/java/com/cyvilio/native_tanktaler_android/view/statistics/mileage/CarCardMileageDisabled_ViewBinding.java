/*
 * Fills and clears CarCardMileageDisabled's premium overlay reference by view id. The constructor
 * binds it, and unbind can run only once.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.mileage;

import android.view.View;

import butterknife.Unbinder;

import com.cyvilio.native_tanktaler_android.R;

public class CarCardMileageDisabled_ViewBinding implements Unbinder {
    public CarCardMileageDisabled target;

    public CarCardMileageDisabled_ViewBinding(CarCardMileageDisabled target, View source) {
        this.target = target;

        target.premiumOverlay = source.findViewById(R.id.car_info_premium_overlay);
    }

    @Override
    public void unbind() {
        CarCardMileageDisabled target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.premiumOverlay = null;
    }
}
