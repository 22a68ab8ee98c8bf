/*
 * Shows the odometer reading for fuel top-up entries and lets a tap move the session's interaction
 * focus to odometer entry. It stores the session from onSessionDataChanged. On
 * onSessionInteractionChanged it subscribes both to the session and to the event listener list
 * held in Core, and renders once right away; onSessionSendingChanged removes both subscriptions.
 * Rendering happens in onSessionSent, reached from session notifications or from onEventReceived,
 * which re-renders the stored session. When the session type changes while the panel is visible, a
 * missing odometer value makes the text shake.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoOdometerBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionValidation;
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class TcoPanelOdometer extends LinearLayout implements ITcoActivityView, ITcoSessionListener, IEventListener {
    public PanelTcoOdometerBinding binding;

    public TcoSession session;

    public TcoPanelOdometer(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Tracks which required view is being looked up, for the error message
        int missingId = R.id.btn_odometer;
        // Each nested lookup advances missingId before its check, so the exception names the first
        // absent view. lbl_odometer is only checked for presence and is not kept in the binding.
        RippleView clickableLayout = ViewBindings.findChildViewById(this, R.id.btn_odometer);
        if (clickableLayout != null) {
            missingId = R.id.lbl_odometer;
            if (ViewBindings.findChildViewById(this, R.id.lbl_odometer) != null) {
                missingId = R.id.txt_odometer;
                TextView odometerText = ViewBindings.findChildViewById(this, R.id.txt_odometer);
                if (odometerText != null) {
                    binding = new PanelTcoOdometerBinding(this, clickableLayout, odometerText);
                    // The click reads this.session at click time, so onSessionDataChanged must
                    // have run before any tap.
                    clickableLayout.setOnClickListener(v -> this.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.odometer));
                    return;
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        this.session = session;
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) {
        if (getVisibility() == VISIBLE) {
            TcoSessionValidation validation = session.validation;
            // Shakes only when the odometer is required and not yet positive, for example
            // odometerKm 0. A hidden panel never shakes.
            if (validation.shouldShowOdometer() && validation.session.data.odometerKm <= 0) {
                ViewUtils.shakeView(this.binding.txtOdometer);
            }
        }
    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        // Subscribes through the stored session, so onSessionDataChanged must have run first. The
        // immediate render then uses the argument.
        this.session.addListener(this);
        this.onSessionSent(session);
        Core.instance.registry.eventListeners.add(this);
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        session.removeListener(this);
        Core.instance.registry.eventListeners.remove(this);
    }

    @Override
    public final void onSessionSent(TcoSession newSession) {
        // Visible only for fuel_up entries whose validation asks for an odometer. Any other cost
        // type, or fuel_up without that need, collapses the panel with GONE so it takes no space.
        boolean visible = newSession.data.costType == EventAspectCost.CostType.fuel_up && newSession.validation.shouldShowOdometer();
        if (!visible) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The number comes from the stored session while visibility came from newSession. The
            // text is formatNumber of odometerKm followed by " km", and only the "km" unit is
            // tinted pale sky blue.
            final String formattedOdometer = StringUtils.formatNumber(this.session.data.odometerKm);
            this.binding.txtOdometer.setText(formattedOdometer + " km");

            int highlightColor = ResourcesCompat.getColor(this.getResources(), R.color.paleSkyBlue, null);
            StringSpanUtils.colorizeTexts(this.binding.txtOdometer, highlightColor, "km");
        }
    }

    @Override
    public final void onEventReceived() {
        // Any core event re-renders from the stored session, so odometer changes made elsewhere
        // show up. Failed events are ignored.
        this.onSessionSent(this.session);
    }

    @Override
    public final void onEventFailed() {}
}
