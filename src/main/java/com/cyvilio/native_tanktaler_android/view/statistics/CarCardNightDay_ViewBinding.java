/*
 * Binds CarCardNightDay's headline and four value labels. After the parent binding has bound the
 * base card, each label is looked up by id as a required TextView and stored in the card. unbind
 * clears the labels, then releases the parent binding, and it throws if called a second time.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

@SuppressWarnings("unused")
public class CarCardNightDay_ViewBinding extends ACarCard_ViewBinding {
    /**
     * Null after unbind, which is what the second-call check tests.
     */
    public CarCardNightDay target;

    public CarCardNightDay_ViewBinding(CarCardNightDay target, View source) {
        super(target, source);

        this.target = target;

        // A missing id, or a view that is not a TextView, makes the lookup throw with the field
        // named in the message.
        target.headLine = Utils.findRequiredViewAsType(source, R.id.car_info_nightday_headLine, "field 'headLine'", TextView.class);
        target.totalDayDistance = Utils.findRequiredViewAsType(source, R.id.car_info_distance_totalDay, "field 'totalDayDistance'", TextView.class);
        target.totalDayTime = Utils.findRequiredViewAsType(source, R.id.car_info_distance_totalDayDuration, "field 'totalDayTime'", TextView.class);
        target.totalNightDistance = Utils.findRequiredViewAsType(source, R.id.car_info_distance_totalNight, "field 'totalNightDistance'", TextView.class);
        target.totalNightTime = Utils.findRequiredViewAsType(source, R.id.car_info_distance_totalNightDuration, "field 'totalNightTime'", TextView.class);
    }

    @Override
    public void unbind() {
        CarCardNightDay target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.") ;
        this.target = null;
        target.headLine = null;
        target.totalDayDistance = null;
        target.totalDayTime = null;
        target.totalNightDistance = null;
        target.totalNightTime = null;
        super.unbind();
    }
}
