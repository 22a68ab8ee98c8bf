/*
 * Dispatches a restart to one of six composables using two captured objects whose types depend on
 * kind. The two constructors fill the same four fields and differ only in argument order and in
 * typing the callback as Function1 in the second. Each branch casts data and stateOrFunction,
 * touches the Integer argument only so that a null value throws, and passes a changed mask built
 * from changedBits with bit 0 set.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinViewComponentsKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation.TorriLorGraphKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TorriLorErrorScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.SummarySelectionScreenKt;
import com.cyvilio.torrilor.api.presentation.model.PumpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for six composables, chosen by kind. Each branch casts both fields to the types its
 * callee takes, so kind must match the data: 0 needs a String and a Function1, 1 a TorriLorViewModel
 * and a State, 2 a PumpEntity, 3 an Error and 4 a TorriLorErrorUiEntity (each with a Function1), and
 * any other kind a Discount and an Order.
 */
public final class TorriLorScreenLambda implements Function2 {
    /**
     * Fixed at construction; it selects the branch and with it the runtime types both object
     * fields must have.
     */
    public final int kind;
    /**
     * Holds the Function1 for kinds 0 and 2 to 4, the State for kind 1 and the Order for the
     * default branch, so it is not always a function or a state.
     */
    public final Object stateOrFunction;
    /**
     * The second object: a String, view model, pump, error, error UI entity or Discount, depending
     * on kind.
     */
    public final Object data;
    public final int changedBits;

    /**
     * Argument order is stateOrFunction, changed mask, kind, data; it suits kind 1 and the default
     * kind, whose stateOrFunction is a State or an Order rather than a Function1.
     */
    public TorriLorScreenLambda(Object stateOrFunction, int i, int i2, Object data) {
        this.kind = i2;
        this.stateOrFunction = stateOrFunction;
        this.data = data;
        this.changedBits = i;
    }

    /**
     * Argument order is data, callback, changed mask, kind; it fits the kinds whose second field
     * is a Function1.
     */
    public TorriLorScreenLambda(Object obj, Function1 function1, int i, int i2) {
        this.kind = i2;
        this.data = obj;
        this.stateOrFunction = function1;
        this.changedBits = i;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                String str = (String) this.data;
                num.getClass();
                // PinConfirmView takes the callback before the String, the reverse of the order
                // used by kinds 2 to 4.
                PinViewComponentsKt.PinConfirmView((Function1) this.stateOrFunction, str, composer, i2);
                return Unit.INSTANCE;
            case 1:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TorriLorViewModel torriLorViewModel = (TorriLorViewModel) this.data;
                num.intValue();
                // HandleBack receives the State first and the view model second.
                TorriLorGraphKt.HandleBack((State) this.stateOrFunction, torriLorViewModel, composer, flags);
                return Unit.INSTANCE;
            case 2:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PumpEntity pumpEntity = (PumpEntity) this.data;
                num.intValue();
                PumpItemKt.PumpItem(pumpEntity, (Function1) this.stateOrFunction, composer, flags2);
                return Unit.INSTANCE;
            case 3:
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TorriLorUIStateEntity.Error error = (TorriLorUIStateEntity.Error) this.data;
                num.intValue();
                TorriLorErrorScreenKt.TorriLorErrorScreen(error, (Function1) this.stateOrFunction, composer, flags3);
                return Unit.INSTANCE;
            case 4:
                int flags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TorriLorErrorUiEntity torriLorErrorUiEntity = (TorriLorErrorUiEntity) this.data;
                num.intValue();
                TorriLorErrorScreenKt.ErrorContent(torriLorErrorUiEntity, (Function1) this.stateOrFunction, composer, flags4);
                return Unit.INSTANCE;
            default:
                int flags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // Example: kind 5 with data holding a Discount and stateOrFunction holding an
                // Order calls DiscountAndTotalRows(order, discount, ...), so here the
                // stateOrFunction value comes first.
                TorriLorUIStateEntity.OrderSummary.Discount discount = (TorriLorUIStateEntity.OrderSummary.Discount) this.data;
                num.intValue();
                SummarySelectionScreenKt.DiscountAndTotalRows((TorriLorUIStateEntity.OrderSummary.Order) this.stateOrFunction, discount, composer, flags5);
                return Unit.INSTANCE;
        }
    }
}
