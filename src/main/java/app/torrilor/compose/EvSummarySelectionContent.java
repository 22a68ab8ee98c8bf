/*
 * Captures every argument of one EVSummarySelectionScreen call and, when invoked with a Composer,
 * calls that screen again with the same values. The Integer passed to invoke is ignored, and the
 * changed and default masks come from the fields instead. Nothing is computed here, so any change
 * to the screen's parameter list must be mirrored in the fields, the constructor and the call's
 * argument order.
 */
package app.torrilor.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EvSummarySelectionContent implements Function2<Composer, Integer, Unit> {
    public final TorriLorStaticUIEntity staticUiEntity;
    public final PoiLocation poiLocation;
    public final TorriLorUIStateEntity.OrderSummary.Product.Ev product;
    public final String label;
    public final TorriLorUIStateEntity.OrderSummary.Discount discount;
    public final Function1 onSelected;
    public final PayFlowPaymentMethodsState paymentMethodsState;
    public final PaymentMethodEntity paymentMethod;
    public final boolean showPrices;
    public final boolean showFees;
    public final String currency;

    /**
     * The changed flags captured with the arguments. Invoke sets their lowest bit before
     * forwarding them.
     */
    public final int $changed;
    /**
     * The default mask forwarded with the arguments. Unlike $changed, it gets no extra bit.
     */
    public final int $default;

    public EvSummarySelectionContent(TorriLorStaticUIEntity staticUiEntity, PoiLocation poiLocation, TorriLorUIStateEntity.OrderSummary.Product.Ev product, String label, TorriLorUIStateEntity.OrderSummary.Discount discount, Function1 onSelected, PayFlowPaymentMethodsState paymentMethodsState, PaymentMethodEntity paymentMethod, boolean showPrices, boolean showFees, String currency, int $changed, int $default) {
        this.staticUiEntity = staticUiEntity;
        this.poiLocation = poiLocation;
        this.product = product;
        this.label = label;
        this.discount = discount;
        this.onSelected = onSelected;
        this.paymentMethodsState = paymentMethodsState;
        this.paymentMethod = paymentMethod;
        this.showPrices = showPrices;
        this.showFees = showFees;
        this.currency = currency;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // With bit 1 forced on, a stored mask of 0 is forwarded as updateChangedFlags(1).
        int __$changed = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
        // The default mask goes through updateChangedFlags with no bit added here.
        int __$default = RecomposeScopeImplKt.updateChangedFlags($default);

        Composer __composer = composer;
        // The arguments keep the constructor's order. Swapping two of the same type, such as
        // showPrices and showFees or label and currency, would still compile but would mix them
        // up.
        EVSummarySelectionScreenKt.EVSummarySelectionScreen(
                staticUiEntity,
                poiLocation,
                product,
                label,
                discount,
                onSelected,
                paymentMethodsState,
                paymentMethod,
                showPrices,
                showFees,
                currency,
                __composer,
                __$changed,
                __$default);
        return Unit.INSTANCE;
    }
}
