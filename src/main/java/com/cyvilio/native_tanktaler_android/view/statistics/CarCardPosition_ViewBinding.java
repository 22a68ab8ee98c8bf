/*
 * Binds CarCardPosition's status label, address label and avatar view by id, after the parent
 * binding has bound the base card. unbind throws if the bindings are already cleared; otherwise it
 * clears those three fields and releases the parent binding last.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

@SuppressWarnings("unused")
public class CarCardPosition_ViewBinding extends ACarCard_ViewBinding {

    public CarCardPosition target;

    public CarCardPosition_ViewBinding(CarCardPosition target, View source) {
        super(target, source);

        this.target = target;

        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.car_position_status, "field 'txtStatus'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.car_position_address, "field 'txtAddress'", TextView.class);
        // The avatar must be a CarAvatarImageView, or the lookup throws.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.car_position_avatar, "field 'avatar'", CarAvatarImageView.class);
    }

    @Override
    public void unbind() {
        final CarCardPosition target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtStatus = null;
        target.txtAddress = null;
        target.avatar = null;
        super.unbind();
    }
}
