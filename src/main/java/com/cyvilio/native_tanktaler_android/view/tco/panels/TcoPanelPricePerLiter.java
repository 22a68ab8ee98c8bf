/*
 * Shows the formatted fuel price for fuel_up entries whose validation does not ask for an
 * odometer, the converse of the odometer panel's condition for fuel entries. It stores the session
 * from onSessionDataChanged, subscribes and renders on onSessionInteractionChanged, and
 * unsubscribes on onSessionSendingChanged.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoPricePerLiterBinding;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;

public class TcoPanelPricePerLiter extends LinearLayout implements ITcoActivityView, ITcoSessionListener {
    public PanelTcoPricePerLiterBinding binding;

    public TcoSession session;

    public TcoPanelPricePerLiter(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Fails fast with the resource name if the layout lacks the price text.
        TextView pricePerLiterText = ViewBindings.findChildViewById(this, R.id.txt_price_per_liter);
        if (pricePerLiterText == null) {
            String resourceName = getResources().getResourceName(R.id.txt_price_per_liter);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new PanelTcoPricePerLiterBinding(this, pricePerLiterText);
    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        this.session = session;
    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        // Subscribes through the stored session, so onSessionDataChanged must come first.
        this.session.addListener(this);
        this.onSessionSent(session);
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        session.removeListener(this);
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) {

    }

    @Override
    public final void onSessionSent(TcoSession newSession) {
        // Reads the stored session rather than newSession for both the condition and the price.
        // Because & does not short-circuit, shouldShowOdometer is evaluated even for other cost
        // types, so validation must be set then too.
        final boolean visible = this.session.data.costType == EventAspectCost.CostType.fuel_up
                & !this.session.validation.shouldShowOdometer();

        if (!visible) {
            // Collapses with GONE for any other cost type or when an odometer is required.
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            // Formats data.price with the fixed arguments true, -1 and null and shows the result
            // as-is.
            final String formattedPrice = PriceEntityKtxKt.formatPrice(this.session.data.price, true, -1, null);
            this.binding.txtPricePerLiter.setText(formattedPrice);
        }
    }
}
