/*
 * Implements the summary row that shows the session's cost category icon and computed total, and
 * lets the user move the input focus to either. onFinishInflate binds the views and makes the two
 * buttons set the session's interaction focus and notify listeners. The session callbacks form a
 * lifecycle: the data callback stores the session, the interaction callback registers this panel
 * and redraws it, and the sending callback unregisters it. onSessionSent draws the icon and the
 * formatted price, and onSessionTypeChanged shakes whichever field still needs input.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoCategorySumBinding;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class TcoPanelCategoryAndSum extends RelativeLayout implements ITcoActivityView, ITcoSessionListener {

    public TcoSession session;
    public PanelTcoCategorySumBinding binding;

    public TcoPanelCategoryAndSum(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // the id of the first required child that could not be found
        int missingId = R.id.btn_cost_type;
        final RippleView btnCostType = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_cost_type);
        if (btnCostType != null) {
            missingId = R.id.btn_sum;
            final RippleView btnSum = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_sum);
            if (btnSum != null) {
                missingId = R.id.icon_cost_type;
                final AppCompatImageView iconCostType = (AppCompatImageView) ViewBindings.findChildViewById(this, R.id.icon_cost_type);
                if (iconCostType != null) {
                    missingId = R.id.lbl_cost_type;
                    if ((TextView) ViewBindings.findChildViewById(this, R.id.lbl_cost_type) != null) {
                        missingId = R.id.lbl_sum;
                        if ((TextView) ViewBindings.findChildViewById(this, R.id.lbl_sum) != null) {
                            missingId = R.id.txt_sum;
                            final AppCompatTextView txtSum = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.txt_sum);
                            if (txtSum != null) {
                                // All six children were found; the two click handlers below are
                                // wired only on this path.
                                this.binding = new PanelTcoCategorySumBinding(this, btnCostType, btnSum, iconCostType, txtSum);

                                this.binding.btnCostType.setOnClickListener(v -> {
                                    // Assigns the focus field directly and then notifies listeners
                                    // explicitly, unlike TcoPanelLiters, which goes through
                                    // setFocus.
                                    this.session.interaction.focus = TcoSessionInteraction.InteractionFocus.costType;
                                    this.session.notifyListeners();
                                });

                                this.binding.btnSum.setOnClickListener(v -> {
                                    this.session.interaction.focus = TcoSessionInteraction.InteractionFocus.sum;
                                    this.session.notifyListeners();
                                });
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        final String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        // Later callbacks and the click handlers read this field, so this callback must run first
        // or they throw NullPointerException.
        this.session = session;
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) {

        // The two checks are independent: with too small an amount and no cost type, both buttons
        // shake.
        if (!session.validation.isAmountSufficient()) {
            ViewUtils.shakeView(binding.btnSum);
        }
        if (session.data.costType == null) {
            ViewUtils.shakeView(binding.btnCostType);
        }
    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        // Registers through the stored session, then redraws at once so the panel matches the
        // current data.
        this.session.addListener(this);
        onSessionSent(session);
    }

    @Override
    public final void onSessionSent(final TcoSession session) {
        // Reads the stored session, not the parameter, so it shows whatever session
        // onSessionDataChanged last stored.
        final EventAspectCost.CostType costType = this.session.data.costType;

        if (costType == null) {
            // With no cost type chosen the icon is INVISIBLE, so it keeps its place in the layout.
            this.binding.iconCostType.setVisibility(INVISIBLE);
        } else {
            this.binding.iconCostType.setVisibility(VISIBLE);
            this.binding.iconCostType.setImageResource(CostViewUtils.getCostIcon(costType));
        }

        // The total is computed from the session data on each refresh, not cached.
        final PriceEntity pe = this.session.data.computePrice();
        this.binding.txtSum.setText(PriceEntityKtxKt.formatPrice(pe, true, 2, null));
        final int color = ResourcesCompat.getColor(this.getResources(), R.color.paleSkyBlue, null);
        // Colours the currency symbol inside the price text pale sky blue.
        StringSpanUtils.colorizeTexts(this.binding.txtSum, color, pe.getCurrency().getSymbol());
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        // Unregisters from the session passed in, after which this panel no longer gets refreshes
        // from it.
        session.removeListener(this);
    }

}
