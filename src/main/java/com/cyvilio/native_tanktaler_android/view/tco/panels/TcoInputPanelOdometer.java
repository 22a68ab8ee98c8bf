/*
 * An overlay number pad for entering the odometerKm value, shown while the session's focus is
 * odometer. Digits are appended to or removed from session.data.odometerKm, capped at six digits,
 * and each change notifies the session's listeners. Unlike the liters panel, it sets no mode and
 * recalculates no price. Showing the panel also scrolls the input area scroll view to its bottom.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputOdometerBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;

public class TcoInputPanelOdometer extends ABaseTcoOverlayPanel implements NumberPadView.INumberPadListener {

    public static final int DEFAULT_VALUE = 0;

    public PanelTcoInputOdometerBinding binding;

    public TcoInputPanelOdometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isActiveFor(final TcoSession tcoSession) {
        return tcoSession.interaction.focus == TcoSessionInteraction.InteractionFocus.odometer;
    }

    @Override
    public View getTapGuard() {
        return binding.tapGuard;
    }

    @Override
    public View getInputContainer() {
        return binding.containerInput;
    }

    @Override
    public final void show() {
        super.show();

        // The scroll is posted to the view's message queue, so it runs after show returns rather
        // than inside it, as the liters panel does.
        post(new Runnable() {
            @Override
            public final void run() {
                final NumberPadView numberPad = binding.numberPad;
                final View decorView = TcoInputPanelOdometer.this.getRootView();
                // Found from the root view because the scroll view lies outside this panel. The ID
                // must exist, or smoothScrollBy throws NullPointerException.
                final ScrollView scrollView =  decorView.findViewById(R.id.input_area_scroll_view);
                // ScrollView clamps the large offset to its range, so this scrolls to the bottom.
                scrollView.smoothScrollBy(0, 8000);
            }
        });
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        int missingId = R.id.container_input;
        FrameLayout containerInput = ViewBindings.findChildViewById(this, R.id.container_input);
        if (containerInput != null) {
            missingId = R.id.number_pad;
            NumberPadView numberPad = ViewBindings.findChildViewById(this, R.id.number_pad);
            if (numberPad != null) {
                missingId = R.id.selection_frame;
                // Only checked for presence; not kept in the binding.
                if (ViewBindings.findChildViewById(this, R.id.selection_frame) != null) {
                    missingId = R.id.tap_guard;
                    View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                    if (tapGuard != null) {
                        binding = new PanelTcoInputOdometerBinding(this, containerInput, numberPad, tapGuard);

                        // init number pad
                        numberPad.setListener(this);

                        // The tap guard uses index 3 of the shared listener class; the liters
                        // panel uses 2 and the category panel uses 1.
                        binding.tapGuard.setOnClickListener(new OdometerClickListener(this, 3));
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onNumberEntered(final int digit) {
        TcoSessionData data = session.data;

        int km = data.odometerKm;
        // Appends a digit, e.g. 12345 with digit 6 gives 123456.
        int newValue = 10 * km + digit;

        // The values are equal only for 0 followed by digit 0, which is accepted without a change.
        if (newValue != km) {
            // Six digits at most: 999999 followed by any digit gives 9999990 or more and is
            // refused with false. This also keeps the product within int range.
            if (newValue > 999999) {
                return false;
            }

            data.odometerKm = newValue;
            data.session.notifyListeners();
        }

        return true;
    }

    @Override
    public final boolean onDelete() {
        TcoSessionData data = session.data;

        int km = data.odometerKm;

        if (km < 1) {
            // An empty reading has nothing to delete, so false reports the key as refused.
            return false;
        }

        // Drops the last digit, e.g. 123456 becomes 12345.
        int newValue = km / 10;

        if (newValue != km) {
            if (newValue > 999999) {
                return false;
            }

            data.odometerKm = newValue;
            data.session.notifyListeners();
        }

        return true;
    }
}
