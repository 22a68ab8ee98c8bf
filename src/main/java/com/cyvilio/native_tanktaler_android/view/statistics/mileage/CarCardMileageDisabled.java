/*
 * A placeholder mileage card that shows no data. For lite cars it shows a premium overlay, and
 * tapping the overlay opens the premium offer for the attached activity and car. The lifecycle
 * methods from ICarCard are empty here.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.mileage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;

public class CarCardMileageDisabled extends CardView implements ICarCard {
    public CarDetailsActivity detailsActivity;
    public CarThing car;
    @BindView(R.id.car_info_premium_overlay)
    public View premiumOverlay;

    public CarCardMileageDisabled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    protected CarCardMileageDisabled() {
        super(null, null);
    }

    @Override
    public void attach(CarDetailsActivity detailsActivity, CarThing car) {
        this.car = car;
        this.detailsActivity = detailsActivity;

        // The overlay can be missing from the layout, so it is only toggled when binding found it.
        // It is visible only when the car is a lite car.
        if (premiumOverlay != null)
            premiumOverlay.setVisibility(car.isLite() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void detach() {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This clips the content to the card's outline, so the overlay follows the card's shape.
        setClipToOutline(true);

        ButterKnife.bind(this);

        // The click handler reads detailsActivity and car when it is tapped, so it uses whatever
        // attach stored after inflation.
        if (premiumOverlay != null)
            premiumOverlay.setOnClickListener(view -> Util.openPremiumOffer(detailsActivity, car));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void refresh() {
    }
}
