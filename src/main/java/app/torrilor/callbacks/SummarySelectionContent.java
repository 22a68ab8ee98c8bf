/*
 * Carries all fourteen arguments of one SummarySelectionScreen call, from the static UI entity and
 * the order summary parts through payment and loyalty state, so Compose can rerun that screen for
 * its recompose scope. invoke casts the first argument to the Composer and passes the stored
 * values in constructor order, followed by two changed-flag words.
 */
package app.torrilor.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupState;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.SummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PostPayParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SummarySelectionContent implements Function2 {
    public final TorriLorStaticUIEntity staticUiEntity;
    public final TorriLorUIStateEntity.OrderSummary.Product product;
    public final TorriLorUIStateEntity.OrderSummary.Order order;
    public final TorriLorUIStateEntity.OrderSummary.Discount discount;
    public final PostPayParams postPayParams;
    public final boolean showBottomContent;
    public final Function1 onAction;
    public final LoyaltySetupState loyaltySetup;
    public final boolean isPayable;
    public final boolean showDiscounts;
    public final boolean isConfirmButtonEnabled;
    public final PaymentMethodEntity paymentMethod;
    public final Function0 isPayPalReset;
    public final PayFlowPaymentMethodsState paymentMethodsState;
    /**
     * Compose packs three bits per parameter plus a low force bit into each flags int, so one int
     * covers ten parameters; this word holds the flags of the first ten of the fourteen.
     */
    public final int changed;
    /**
     * Flags for the remaining four parameters: isConfirmButtonEnabled, paymentMethod,
     * isPayPalReset and paymentMethodsState.
     */
    public final int changed1;

    /**
     * The two trailing ints must be the flags of the original call, in this order. The four
     * booleans are positional, so swapping showBottomContent, isPayable, showDiscounts or
     * isConfirmButtonEnabled changes what the screen shows without any error.
     */
    public SummarySelectionContent(TorriLorStaticUIEntity staticUiEntity, TorriLorUIStateEntity.OrderSummary.Product product, TorriLorUIStateEntity.OrderSummary.Order order, TorriLorUIStateEntity.OrderSummary.Discount discount, PostPayParams postPayParams, boolean showBottomContent, Function1 onAction, LoyaltySetupState loyaltySetup, boolean isPayable, boolean showDiscounts, boolean isConfirmButtonEnabled, PaymentMethodEntity paymentMethod, Function0 isPayPalReset, PayFlowPaymentMethodsState paymentMethodsState, int changed, int changed1) {
        this.staticUiEntity = staticUiEntity;
        this.product = product;
        this.order = order;
        this.discount = discount;
        this.postPayParams = postPayParams;
        this.showBottomContent = showBottomContent;
        this.onAction = onAction;
        this.loyaltySetup = loyaltySetup;
        this.isPayable = isPayable;
        this.showDiscounts = showDiscounts;
        this.isConfirmButtonEnabled = isConfirmButtonEnabled;
        this.paymentMethod = paymentMethod;
        this.isPayPalReset = isPayPalReset;
        this.paymentMethodsState = paymentMethodsState;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // Only the first word gets | 1, since the force bit lives in the lowest bit of the first
        // flags int; the second word goes through updateChangedFlags without it.
        SummarySelectionScreenKt.SummarySelectionScreen(this.staticUiEntity, this.product, this.order, this.discount, this.postPayParams, this.showBottomContent, this.onAction, this.loyaltySetup, this.isPayable, this.showDiscounts, this.isConfirmButtonEnabled, this.paymentMethod, this.isPayPalReset, this.paymentMethodsState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
