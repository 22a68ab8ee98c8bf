/*
 * Binds the mileage card's title and mileage text views on top of the base card's bindings. unbind
 * clears these two fields and then lets the base class release its own bindings.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.mileage;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;

public class CarCardMileage_ViewBinding extends ACarCard_ViewBinding {
    public CarCardMileage mileageCard;

    public CarCardMileage_ViewBinding(CarCardMileage target, View source) {
        super(target, source);

        this.mileageCard = target;

        // This lookup fails when the view is absent or has the wrong type. The quoted field name
        // is used to describe the failure.
        target.title = Utils.findRequiredViewAsType(source, R.id.car_info_title, "field 'title'", TextView.class);
        target.txtCurrentMileage = Utils.findRequiredViewAsType(source, R.id.car_mileage_text,
                "field 'txtCurrentMileage'", TextView.class);
    }

    @Override
    public void unbind() {
        CarCardMileage mileageCard = this.mileageCard;
        // Calling unbind twice throws, because the reference is cleared on the first call.
        if (mileageCard == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.mileageCard = null;

        mileageCard.title = null;
        mileageCard.txtCurrentMileage = null;

        // The subclass fields are cleared first, and then the base class clears its own bindings.
        super.unbind();
    }
}
