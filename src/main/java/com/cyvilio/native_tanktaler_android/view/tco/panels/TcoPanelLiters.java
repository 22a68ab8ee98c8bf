/*
 * Implements the fuel-amount row, shown only for fuel_up entries, that displays the session's
 * amount in litres and moves the input focus to litres on tap. onFinishInflate binds the button
 * and text and wires the click. The session callbacks store the session, register this panel and
 * redraw it, then unregister it when sending starts. onSessionTypeChanged shakes the amount while
 * the panel is visible and below two litres.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoLitersBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class TcoPanelLiters extends LinearLayout implements ITcoActivityView, ITcoSessionListener {

    public TcoSession session;
    public PanelTcoLitersBinding binding;

    public TcoPanelLiters(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // the id of the first required child that could not be found
        int missingId = R.id.btn_liters;
        final RippleView btnLiters = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_liters);
        if (btnLiters != null) {
            missingId = R.id.lbl_liters;
            if ((TextView) ViewBindings.findChildViewById(this, R.id.lbl_liters) != null) {
                missingId = R.id.txt_liters;
                final TextView txtLiters = (TextView) ViewBindings.findChildViewById(this, R.id.txt_liters);
                if (txtLiters != null) {
                    this.binding = new PanelTcoLitersBinding(this, btnLiters, txtLiters);

                    // Focus changes go through setFocus rather than assigning the field and
                    // notifying by hand.
                    btnLiters.setOnClickListener(v -> {
                        this.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.liters);
                    });
                    return;
                }
            }
        }
        final String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        // The click handler and the redraw read this field, so it must be set first.
        this.session = session;
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) {
        // A hidden panel never shakes, so non-fuel entries are not flagged for a low amount.
        if (this.getVisibility() == VISIBLE) {
            // The amount is in hundredths of a litre, so 200 means 2.00 l; an amount of 150 (1.50
            // l) shakes, and 200 or more does not.
            if (session.validation.session.data.fuelAmountHundredths < 200) {
                ViewUtils.shakeView(this.binding.txtLiters);
            }
        }
    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        // Registers with the stored session, then redraws so the text matches the current amount.
        this.session.addListener(this);
        onSessionSent(session);
    }

    @Override
    public final void onSessionSent(final TcoSession session) {
        // liters
        if (this.session.data.costType != EventAspectCost.CostType.fuel_up) {
            // Every cost type other than fuel_up, including null, hides the row with GONE.
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);

            // Dividing by 100.0 keeps the fraction: 1234 hundredths gives 12.34, whereas integer
            // division would give 12.
            final String litersString = StringUtils.formatDecimal(this.session.data.fuelAmountHundredths / 100.0, 2, 2);
            this.binding.txtLiters.setText(litersString + " l");
            final int color = ResourcesCompat.getColor(this.getResources(), R.color.paleSkyBlue, null);
            // Colours the " l" suffix pale sky blue.
            StringSpanUtils.colorizeTexts(this.binding.txtLiters, color, " l");
        }
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        // Unregisters from the session passed in, ending refreshes from it.
        session.removeListener(this);
    }

}
