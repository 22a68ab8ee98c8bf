/*
 * Hosts a single notice input for a TCO session and keeps it in sync with the session data. The
 * session reference arrives through onSessionDataChanged. onSessionInteractionChanged then fills
 * the field from data.notice and subscribes to the session, and onSessionSendingChanged
 * unsubscribes. User edits flow back into data.notice and notify the session's listeners, while
 * onSessionSent only swaps the hint text to match the cost type.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoNoticeBinding;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

public class TcoPanelNotice extends FrameLayout implements ITcoActivityView, LabeledValidatingInputView.ITextChangedListener, ITcoSessionListener {
    public PanelTcoNoticeBinding binding;

    public TcoSession session;

    public TcoPanelNotice(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the single required child directly and fails fast with its resource name if the
        // layout lacks it.
        LabeledValidatingInputView noticeInput = ViewBindings.findChildViewById(this, R.id.input_notice);
        if (noticeInput == null) {
            String resourceName = getResources().getResourceName(R.id.input_notice);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new PanelTcoNoticeBinding(this, noticeInput);
        noticeInput.setListener(this);
    }

    @Override
    public final void onValueChanged(String value, boolean changedByUser) {
        // Only edits flagged as user-made are written back. Other calls leave data.notice as it is
        // and notify nobody. This needs session to have been stored by onSessionDataChanged first.
        if (changedByUser) {
            TcoSessionData data = this.session.data;
            data.notice = value;
            data.session.notifyListeners();
        }
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) {

    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        this.session = session;
    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        // Fills the field from the session before subscribing, so the input starts with the stored
        // notice.
        this.binding.inputNotice.setText(session.data.notice);
        session.addListener(this);
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        session.removeListener(this);
    }

    @Override
    public final void onSessionSent(TcoSession newSession) {
        LabeledValidatingInputView noticeInput = this.binding.inputNotice;
        // Starts from the generic hint. A parking cost type gives the parking hint and fuel_up
        // gives the top-up hint, while a null or any other type keeps the generic one.
        int hint = R.string.TCO_hint_notice_generic;

        if (newSession.data.costType != null) {
            switch (newSession.data.costType) {
                case parking:
                    hint = R.string.TCO_hint_notice_parking;
                    break;
                case fuel_up:
                    hint = R.string.TCO_hint_notice_topup;
                    break;
                default:
                    break;
            }
        }
        noticeInput.setHint(hint);
    }
}
