/*
 * An overlay panel shown while the session's focus is recurringChangeMode. It offers two reach
 * options for changing a recurring event, this event only or this and following, plus cancel and
 * OK. Each onSessionSent first lets the base class show or hide the panel, then mirrors
 * session.data.recurringModificationReach into the buttons. OK is enabled only once a reach other
 * than notChosen is set, and the text of the chosen option is selected. The same call gives the
 * five click targets new ReachOptionClickListener instances with indexes 0 to 4.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputModifyReachBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import listeners.ReachOptionClickListener;

public class TcoInputPanelModifyReach extends ABaseTcoOverlayPanel {

    public static final int DEFAULT_VALUE = 0;

    public PanelTcoInputModifyReachBinding binding;

    public TcoInputPanelModifyReach(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onSessionSent(TcoSession modifiedSession) {
        super.onSessionSent(modifiedSession);
        // Reads the stored session field, which the base class assigns before calling this on an
        // interaction change.
        RecurringEventModificationReach reach = this.session.data.recurringModificationReach;

        // notChosen disables OK, and either chosen value enables it.
        binding.btnOk.setEnabled(reach != RecurringEventModificationReach.notChosen);
        // Selection is set on the text views, not the ripple buttons. At most one is selected, and
        // neither is while the reach is notChosen.
        binding.btnThisOneOnlyText.setSelected(reach == RecurringEventModificationReach.thisEventOnly);
        binding.btnThisAndFutureText.setSelected(reach == RecurringEventModificationReach.thisAndFollowing);

        // Indexes map as this one only 0, this and future 1, cancel 2, OK 3, tap guard 4. New
        // instances replace the listeners on every call, so the buttons have listeners only after
        // the first onSessionSent.
        binding.btnThisOneOnly.setOnClickListener(new ReachOptionClickListener(this, 0));
        binding.btnThisAndFuture.setOnClickListener(new ReachOptionClickListener(this, 1));
        binding.btnCancel.setOnClickListener(new ReachOptionClickListener(this, 2));
        binding.btnOk.setOnClickListener(new ReachOptionClickListener(this, 3));
        binding.tapGuard.setOnClickListener(new ReachOptionClickListener(this, 4));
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
    public final boolean isActiveFor(final TcoSession tcoSession) {
        return tcoSession.interaction.focus == TcoSessionInteraction.InteractionFocus.recurringChangeMode;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Eleven IDs are checked in order, with missingId moved ahead before each lookup, so the
        // exception names the first view that is absent.
        int missingId = R.id.btn_cancel;
        RippleView btnCancel = ViewBindings.findChildViewById(this, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_ok;
            RippleView btnOk = ViewBindings.findChildViewById(this, R.id.btn_ok);
            if (btnOk != null) {
                missingId = R.id.btn_ok_text;
                // btn_ok_text, ruler_btn_row and step2title are only checked for presence; they
                // are not kept in the binding.
                if (ViewBindings.findChildViewById(this, R.id.btn_ok_text) != null) {
                    missingId = R.id.btn_this_and_future;
                    RippleView btnThisAndFuture = ViewBindings.findChildViewById(this, R.id.btn_this_and_future);
                    if (btnThisAndFuture != null) {
                        missingId = R.id.btnThisAndFutureText;
                        TextView btnThisAndFutureText = ViewBindings.findChildViewById(this, R.id.btnThisAndFutureText);
                        if (btnThisAndFutureText != null) {
                            missingId = R.id.btn_this_one_only;
                            RippleView btnThisOneOnly = ViewBindings.findChildViewById(this, R.id.btn_this_one_only);
                            if (btnThisOneOnly != null) {
                                missingId = R.id.btnThisOneOnlyText;
                                TextView btnThisOneOnlyText = ViewBindings.findChildViewById(this, R.id.btnThisOneOnlyText);
                                if (btnThisOneOnlyText != null) {
                                    missingId = R.id.container_input;
                                    RelativeLayout containerInput = ViewBindings.findChildViewById(this, R.id.container_input);
                                    if (containerInput != null) {
                                        missingId = R.id.ruler_btn_row;
                                        if (ViewBindings.findChildViewById(this, R.id.ruler_btn_row) != null) {
                                            missingId = R.id.step2title;
                                            if (ViewBindings.findChildViewById(this, R.id.step2title) != null) {
                                                missingId = R.id.tap_guard;
                                                View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                                                if (tapGuard != null) {
                                                    // No listeners are set here; onSessionSent attaches
                                                    // them.
                                                    binding = new PanelTcoInputModifyReachBinding(this, btnCancel, btnOk,
                                                            btnThisAndFuture, btnThisAndFutureText, btnThisOneOnly,
                                                            btnThisOneOnlyText, containerInput, tapGuard);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form, which goes into the exception
        // message.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
