/*
 * A Switch that re-tints its thumb and track every time setChecked runs: the thumb gets brightTeal
 * when checked and accentColorDeactivated when not, and the track gets opaque black in both cases,
 * applied with MULTIPLY.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;

public class TankTalerSwitch extends Switch {

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        int thumbColor;
        int trackColor;

        if (checked) {

            thumbColor = ContextCompat.getColor(getContext(), R.color.brightTeal);
            // MULTIPLY with opaque black turns every track pixel black while keeping its alpha.
            trackColor = Color.argb(255, 0, 0, 0);

        } else {

            thumbColor = ContextCompat.getColor(getContext(), R.color.accentColorDeactivated);
            trackColor = Color.argb(255, 0, 0, 0);
        }

        // If either drawable is null, the resulting NullPointerException is swallowed and the
        // remaining tint is left unset.
        try {
            getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);

        } catch (NullPointerException e) {

            /* That's okay... */
        }
    }

    public TankTalerSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
