/*
 * Shows why sending a session failed: the panel is active only while the session's sending state
 * is sendingFailed, and each time it is shown it turns the session's error code into a message.
 * After inflation it looks up its child views and bundles them into a binding, which
 * getInputContainer and getTapGuard read. It also wires retry, cancel and the tap guard to
 * PanelClickListener instances with the codes 0, 1 and 2. The binding stays null until
 * onFinishInflate has completed, so the accessors need inflation to have finished first.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoSendingFailedBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionSending;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import listeners.PanelClickListener;

public class TcoSendingFailedPanel extends ABaseTcoOverlayPanel {

    public static final int defaultCode = 0;

    /**
     * Null until onFinishInflate has found every required view; getInputContainer and getTapGuard
     * dereference it.
     */
    public PanelTcoSendingFailedBinding binding;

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
        return session.sending.sendingState == TcoSessionSending.SendingState.sendingFailed;
    }

    @Override
    public final void show(){
        // The base show runs first; the message text is then set again from the session's current
        // error code on every show.
        super.show();
        ErrorCode errorCode = this.session.sending.errorCode;
        // A null code is logged as a warning and treated as UNKNOWN, so the switch below never
        // receives null.
        if (errorCode == null) {
            RydLog.logWarning("Missing error code. Fallback to UNKNOWN");
            errorCode = ErrorCode.UNKNOWN;
        }
        switch (errorCode) {
            case DONGLE_NOT_PLUGGED_IN:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_failed_dongle_not_connected);
                break;
            case NOT_TRAVELLED_FAR_ENOUGH:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_failed_not_traveled_far_enough);
                break;
            case TOO_HIGH_AVERAGE_CONSUMPTION:
                // The car is looked up by the session's thingId; when none is found, the message
                // gets "?" in place of a nickname.
                CarThing carThing = Core.instance.things.getCarThing(session.data.thingId);
                String carName = carThing == null ? "?" : carThing.getNickName();
                this.binding.txtError.setText(getContext().getString(R.string.TCO_lbl_top_up_failed_too_high_average_consumption, carName));
                break;
            case ODOMETER_LOWER_THAN_LAST_TRIP:
                this.binding.txtError.setText(getContext().getString(R.string.TCO_lbl_top_up_failed_odometer_too_low));
                break;
            case ODOMETER_HIGHER_THAN_NEXT_TRIP:
                this.binding.txtError.setText(getContext().getString(R.string.TCO_lbl_top_up_failed_odometer_too_high));
                break;
            case EVENT_IS_TOO_OLD:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_modify_failed_too_old);
                break;
            case CREDIT_CARD_EXPIRED:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_failed_credit_card_expired);
                break;
            case ALLOWED_BUDGET_EXCEEDED:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_failed_budget_exceeded);
                break;
            case ALLOWED_CREDIT_EXCEEDED:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_failed_credit_exceeded);
                break;
            // Every code without its own case, including UNKNOWN, shows the generic failure text.
            default:
                this.binding.txtError.setText(R.string.TCO_lbl_top_up_failed_generic);
                break;
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // id of the view currently looked up, reported if it is missing
        int id = R.id.btn_cancel;
        // Lookups are nested so that the first missing view stops the chain; id then still names
        // that view for the exception below.
        RippleView btnCancel = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_cancel);
        if (btnCancel != null) {
            id = R.id.btn_retry;
            RippleView btnRetry = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_retry);
            if (btnRetry != null) {
                id = R.id.container_input;
                RelativeLayout containerInput = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.container_input);
                if (containerInput != null) {
                    id = R.id.icon_failed;
                    // icon_failed and ruler_btn_row are only checked for presence; neither is kept
                    // in the binding.
                    if ((TextView) ViewBindings.findChildViewById(this, R.id.icon_failed) != null) {
                        id = R.id.ruler_btn_row;
                        if ((Space) ViewBindings.findChildViewById(this, R.id.ruler_btn_row) != null) {
                            id = R.id.tap_guard;
                            View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                            if (tapGuard != null) {
                                id = R.id.txt_error;
                                TextView txtError = (TextView) ViewBindings.findChildViewById(this, R.id.txt_error);
                                if (txtError != null) {
                                    this.binding = new PanelTcoSendingFailedBinding(this, btnCancel, btnRetry, containerInput, tapGuard, txtError);

                                    // Each control gets its own PanelClickListener with a distinct
                                    // code: 0 for retry, 1 for cancel and 2 for the tap guard.
                                    btnRetry.setOnClickListener(new PanelClickListener(this, 0));
                                    this.binding.btnCancel.setOnClickListener(new PanelClickListener(this, 1));
                                    this.binding.tapGuard.setOnClickListener(new PanelClickListener(this, 2));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last id tried into
        // its resource name for the message.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public TcoSendingFailedPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
