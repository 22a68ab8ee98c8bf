/*
 * Implements the free-text description field of the cost entry, which writes valid input into the
 * session data. onFinishInflate binds the single input view and registers this panel as its text
 * listener. The session callbacks store the session, register this panel with it and fill the
 * field, then unregister it when sending starts. onSessionSent hides the field for parking and
 * picks a hint based on the cost type.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoDescriptionBinding;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

public class TcoPanelDescription extends FrameLayout implements ITcoActivityView, ITcoSessionListener, LabeledValidatingInputView.ITextChangedListener {

    public TcoSession session;
    public PanelTcoDescriptionBinding binding;

    public TcoPanelDescription(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        final LabeledValidatingInputView inputDescription = (LabeledValidatingInputView) ViewBindings.findChildViewById(this, R.id.input_description);
        // The input view is the only required child, so its absence throws at once with its
        // resource name.
        if (inputDescription == null) {
            final String resourceName = getResources().getResourceName(R.id.input_description);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new PanelTcoDescriptionBinding(this, inputDescription);

        this.binding.inputDescription.setListener(this);
    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        // onValueChanged and the other callbacks read this field, so it must be set before any of
        // them run.
        this.session = session;
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) {

    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        this.session.addListener(this);
        // The visibility and hint are refreshed before the stored description is placed into the
        // field.
        onSessionSent(session);

        this.binding.inputDescription.setText(session.data.description);
    }

    @Override
    public final void onSessionSent(final TcoSession session) {
        // Only parking hides the field; a null cost type counts as not parking, so the field stays
        // visible.
        final boolean vis = session.data.costType != EventAspectCost.CostType.parking;
        this.setVisibility(vis ? VISIBLE : GONE);

        if (vis) {
            // categorize hint change
            @StringRes
            int hintRes = R.string.TCO_hint_description_generic;
            // The null check is needed because a switch on a null enum throws
            // NullPointerException; with no cost type the generic hint stays.
            if (session.data.costType != null) {
                switch (session.data.costType) {
                    // fuel_up is the only cost type with its own hint; every other type keeps the
                    // generic one.
                    case fuel_up:
                        hintRes = R.string.TCO_hint_description_topup;
                        break;
                    default:
                        break;
                }
            }

            this.binding.inputDescription.setHint(hintRes);
        }

    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        this.session.removeListener(this);
    }

    @Override
    public final void onValueChanged(final String text, final boolean valid) {
        // Invalid text is ignored, so the session keeps the last valid description.
        if (valid) {
            final TcoSessionData data = this.session.data;
            data.description = text;
            data.session.notifyListeners();
        }
    }
}
