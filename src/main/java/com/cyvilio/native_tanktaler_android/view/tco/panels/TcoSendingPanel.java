/*
 * Shows the in-progress step while a session is being sent: it is active only while the sending
 * state is sending. After inflation it requires two child views, container_input and tap_guard. It
 * stores them in a binding read by getInputContainer and getTapGuard, and gives the tap guard an
 * OdometerClickListener with code 8.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoSendingBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionSending;

public class TcoSendingPanel extends ABaseTcoOverlayPanel {

    public static final int defaultCode = 0;

    /**
     * Null until onFinishInflate has found both views.
     */
    public PanelTcoSendingBinding binding;

    @Override
    public View getInputContainer() {
        return this.binding.containerInput;
    }

    @Override
    public View getTapGuard() {
        return this.binding.tapGuard;
    }

    @Override
    public final boolean isActiveFor(final TcoSession session) {
        return session.sending.sendingState == TcoSessionSending.SendingState.sending;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // id of the view currently looked up, reported if it is missing
        int id = R.id.container_input;
        // If container_input is missing, the chain stops at once and id still names it in the
        // exception.
        LinearLayout containerInput = (LinearLayout) ViewBindings.findChildViewById(this, R.id.container_input);
        if (containerInput != null) {
            id = R.id.tap_guard;
            View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
            if (tapGuard != null) {
                this.binding = new PanelTcoSendingBinding(this, containerInput, tapGuard);

                tapGuard.setOnClickListener(new OdometerClickListener(this, 8));
                return;
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // last id tried.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public TcoSendingPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
