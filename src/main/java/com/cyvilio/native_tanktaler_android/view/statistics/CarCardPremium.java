/*
 * Offers premium features to the user. On attach the card stores the activity and the car id, and
 * its two buttons use them to open the premium info page in a browser or to start dongle pairing
 * for that car. It implements ICarCard directly on a ConstraintLayout, and every lifecycle call
 * except attach is left empty.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.login_register.StartNavigator;

public class CarCardPremium extends ConstraintLayout implements ICarCard {


    public String             thingId;
    public CarDetailsActivity activity;

    public CarCardPremium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attach(CarDetailsActivity activity, CarThing thing) {
        this.activity = activity;
        this.thingId = thing.getId();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Binding happens once inflation finishes, so the buttons are wired as soon as the layout
        // exists.
        ButterKnife.bind(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @OnClick(R.id.carInfo_carCard_premium_btnLearnMore)
    protected void onLearnMoreTapped() {
        final String url = Core.instance.urls.getPremiumInfoUrl();
        // attach must have run first, because the browser is opened from the stored activity.
        WebUtils.INSTANCE.openUrlInBrowser(this.activity, url, true);
    }

    @OnClick(R.id.carInfo_carCard_premium_btnPairDongle)
    protected void onPairDongleTapped() {
        // Pairing starts for the car id and activity stored by the latest attach.
        StartNavigator.startDonglePairing(this.activity, this.thingId, true);
    }

    @Override
    public void detach() {

    }
}
