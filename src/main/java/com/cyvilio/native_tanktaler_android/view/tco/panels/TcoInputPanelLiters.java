/*
 * An overlay number pad for entering the fuel amount, shown while the session's focus is liters.
 * Digits are appended to and removed from the integer fuelAmountHundredths in session.data. Each
 * change switches the data to liters mode, recalculates the price and notifies the session's
 * listeners. Showing the panel also scrolls the input area scroll view to its bottom.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputLitersBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;

public class TcoInputPanelLiters extends ABaseTcoOverlayPanel implements NumberPadView.INumberPadListener {

    public static final int DEFAULT_VALUE = 0;

    public PanelTcoInputLitersBinding binding;

    public TcoInputPanelLiters(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isActiveFor(final TcoSession tcoSession) {
        return tcoSession.interaction.focus == TcoSessionInteraction.InteractionFocus.liters;
    }

    @Override
    public View getTapGuard() {
        return binding.tapGuard;
    }

    @Override
    public final void show() {
        super.show();

        final View decorView = this.getRootView();
        // The scroll view is looked up from the root view because it lies outside this panel. The
        // layout must contain that ID, or the next line throws NullPointerException.
        final ScrollView scrollView =  decorView.findViewById(R.id.input_area_scroll_view);
        // ScrollView clamps the large offset to its scroll range, so this scrolls to the bottom.
        scrollView.smoothScrollBy(0, 8000);
    }

    @Override
    public View getInputContainer() {
        return binding.containerInput;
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
                        binding = new PanelTcoInputLitersBinding(this, containerInput, numberPad, tapGuard);

                        // init number pad
                        numberPad.setListener(this);

                        binding.tapGuard.setOnClickListener(new OdometerClickListener(this, 2));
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

        int hundredths = data.fuelAmountHundredths;
        // Appends the digit as the new last place, e.g. 123 with digit 4 gives 1234.
        int newValue = 10 * hundredths + digit;

        // The values are equal only when the value is 0 and the digit is 0. Nothing changes then,
        // yet the key still counts as accepted.
        if (newValue != hundredths) {
            // The cap is 99999, so with 9999 entered a fifth digit is accepted and a sixth is
            // refused. The cap also keeps the multiplication far from int overflow.
            if (newValue > 99999) {
                return false;
            }

            data.litersMode = true;
            data.fuelAmountHundredths = newValue;
            // The price is recalculated because liters mode is now on. Listeners are notified
            // after both steps, so they see the new amount and price together.
            data.recalculatePrice();
            data.session.notifyListeners();
        }

        return true;
    }

    @Override
    public final boolean onDelete() {
        TcoSessionData data = session.data;

        int hundredths = data.fuelAmountHundredths;

        if (hundredths < 1) {
            // There is nothing to delete at 0, so false reports the key as refused.
            return false;
        }

        // Drops the last digit, e.g. 1234 becomes 123 and 7 becomes 0.
        int newValue = hundredths / 10;

        if (newValue != hundredths) {
            if (newValue > 99999) {
                return false;
            }

            data.litersMode = true;
            data.fuelAmountHundredths = newValue;
            data.recalculatePrice();
            data.session.notifyListeners();
        }

        return true;
    }
}
