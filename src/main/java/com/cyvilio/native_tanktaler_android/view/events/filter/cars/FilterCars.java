/*
 * Button showing the selected car's avatar; tapping it opens the cars panel. As one of the panel's
 * select listeners, it shows the picked car's avatar and closes the panel. setCarsPanel must be
 * called before the first tap, since the click handler uses carsPanel directly.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.databinding.BtnFilterCarsBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

public class FilterCars extends LinearLayout implements FilterCarsPanel.OnSelectListener {

    public BtnFilterCarsBinding binding;

    public FilterCarsPanel carsPanel;

    public FilterCars(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final View view = View.inflate(context, R.layout.btn_filter_cars, null);
        addView(view);

        int missingId = R.id.avatar;
        final CarAvatarImageView avatar = ViewBindings.findChildViewById(view, R.id.avatar);
        if (avatar != null) {
            final LinearLayout button = (LinearLayout) view;
            if (ViewBindings.findChildViewById(view, R.id.indicator) != null) {
                // The root LinearLayout serves as both root and button in the binding; the
                // indicator is only checked for presence.
                binding = new BtnFilterCarsBinding(button, avatar, button);

                //Set avatar
                binding.avatar.setAvatar(CarAvatar.DEFAULT_AVATAR);

                binding.button.setOnClickListener(v -> carsPanel.setVisibility(View.VISIBLE));
                return;
            }
            // This point is reached only when the avatar was found, so the exception names the
            // indicator; otherwise it names the avatar.
            missingId = R.id.indicator;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }


    // FilterCarsPanel.OnSelectListener

    @Override
    public final void onItemSelected(final FilterCarsItem item) {
        binding.avatar.setAvatar(item.avatar);
        carsPanel.setVisibility(View.GONE);
    }

    public void setCarsPanel(final FilterCarsPanel panel) {
        this.carsPanel = panel;
        // selectListeners is a HashSet, so registering with the same panel twice adds one entry; a
        // panel set earlier keeps this button as a listener.
        this.carsPanel.selectListeners.add(this);
    }

    public void setSelectedAvatar (CarAvatar avatar) {
        binding.avatar.setAvatar(avatar);
    }
}
