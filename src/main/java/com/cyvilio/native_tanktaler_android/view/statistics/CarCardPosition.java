/*
 * Shows where a car is and what it is doing: an avatar, a formatted address and a status line with
 * the car's state and the time of the location fix. While resumed, the card is registered as a
 * car-thing listener. Each change rereads the car through latestThing and rewrites all three
 * views, and onResume also runs this once straight away. refresh does nothing, so updates arrive
 * only through the listener.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

import java.text.DateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class CarCardPosition extends ACarCard implements ICarThingListener {

    @BindView(R.id.car_position_status)
    public TextView           txtStatus;
    @BindView(R.id.car_position_address)
    public TextView           txtAddress;
    @BindView(R.id.car_position_avatar)
    public CarAvatarImageView avatar;

    public CarCardPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // General //
    @Override
    public void refresh() {

    }

    @Override
    public void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);
        // This card is drawn without the card shadow.
        this.setDrawShadow(false);
    }

    @Override
    public void onPause() {
        // Stops change callbacks while the card is paused.
        Core.instance.registry.carThingListeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the listener, then fills the views at once from the current car data.
        Core.instance.registry.carThingListeners.add(this);
        this.onCarThingChanged();
    }

    @Override
    public void onCarThingChanged() {
        final CarThing thing = this.latestThing();
        Location location;
        // These defaults show when there is no location, address, time stamp or known state.
        String address = "";
        String status = "?";
        String updateDate = "?";

        this.avatar.setAvatar(thing.getAvatar());

        // A parked car uses its parking location and falls back to its current location when none
        // is stored; any other state uses the current location.
        if (thing.getStatus().getCurrentState() == ThingStatus.ThingState.parking) {
            location = thing.getParkingLocation();
            if (location == null)
                location = thing.getLocation();
        } else
            location = thing.getLocation();

        if (location != null && location.getAddress() != null) {
            address = EventViewUtils.formatAddress(location.getAddress());
        }
        this.txtAddress.setText(address);

        // 0: parking, 1: driving, 2: connection lost
        switch (thing.getCurrentState().ordinal()) {
            case 0:
                status = this.getResources().getString(R.string.CARINFO_lbl_car_state_parking);
                break;
            case 1:
                status = this.getResources().getString(R.string.CARINFO_lbl_car_state_driving);
                break;
            case 2:
                status = this.getResources().getString(R.string.CARINFO_lbl_car_state_connection_lost);
                break;
        }

        // The date comes from the location fix's time stamp, in the default locale's short date
        // style, followed by the time from DateFormatUtils.
        if (location != null) {
            final Date date = location.getTimeStamp();
            if (date != null)
                updateDate = DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(date) + ", " + DateFormatUtils.formatTime(date);
        }

        // Lite cars get a fixed status text instead of the state and date.
        if (latestThing().isLite())
            this.txtStatus.setText(R.string.CARINFO_lbl_car_position_status_lite_mode);
        else
            this.txtStatus.setText(this.getResources().getString(R.string.CARINFO_lbl_car_position_status, status, updateDate));
    }

    @Override
    public boolean hasPosition() {
        // Reports that this card shows a position.
        return true;
    }

    @Override
    public void onPremiumOverlayTapped() {

    }
}
