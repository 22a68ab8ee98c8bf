/*
 * A single Function2 that Compose calls to re-run one of four screens with captured arguments: car
 * management, EV charging, charging success or unknown charging state. The constructor used fixes
 * the variant and decides which objects go into the generic first, second and third slots. invoke
 * then casts those slots back to the types that variant's screen expects. Each branch passes the
 * stored changed mask, ORed with 1 and run through updateChangedFlags, along with the Composer it
 * receives.
 */
package app.overview.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars.CarsManagementScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingSuccessScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingUnknownScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    /**
     * Chooses the branch in invoke: the first constructor sets 0, the second sets 1, and the third
     * passes its own value, where 2 picks the success screen and anything else the default branch.
     */
    public final int variant;
    public final String text;
    /**
     * Typed Object because the meaning depends on variant: Function0 actions for variant 0, screen
     * model objects for the other variants.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Function1 callback;
    /**
     * Changed mask captured from the caller; invoke ORs 1 into it before passing it on.
     */
    public final int changed;

    /**
     * Variant 0: car management screen built from a text and three no-argument actions.
     */
    public ScreenContentLambda(String text, Function0 first, Function0 second, Function0 third, Function1 callback, int changed) {
        this.variant = 0;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * Variant 1: third holds the EV product while first and second hold the static entity and
     * location, in the order EvChargingScreen takes them.
     */
    public ScreenContentLambda(TorriLorStaticUIEntity staticEntity, PoiLocation location, String text, TorriLorUIStateEntity.OrderSummary.Product.Ev product, Function1 callback, int changed) {
        this.variant = 1;
        this.first = staticEntity;
        this.second = location;
        this.text = text;
        this.third = product;
        this.callback = callback;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                ((Integer) flags).intValue();
                // Example: a stored changed of 4 becomes 5 before updateChangedFlags, so the
                // value-1 bit is always set whatever the caller passed.
                int carsChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CarsManagementScreenKt.CarManagementScreen(this.text, (Function0) this.first, (Function0) this.second, (Function0) this.third, this.callback, (Composer) composer, carsChanged);
                return unit;
            case 1:
                ((Integer) flags).intValue();
                int chargingChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EvChargingScreenKt.EvChargingScreen((TorriLorStaticUIEntity) this.first, (PoiLocation) this.second, this.text, (TorriLorUIStateEntity.OrderSummary.Product.Ev) this.third, this.callback, (Composer) composer, chargingChanged);
                return unit;
            case 2:
                ((Integer) flags).intValue();
                int successChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Requires that the third constructor was given an EvPayComplete state when
                // variant is 2, otherwise the cast throws ClassCastException.
                EvChargingSuccessScreenKt.EvChargingSuccessScreen((TorriLorUIStateEntity.EvPayComplete) this.first, (TorriLorStaticUIEntity) this.second, (PoiLocation) this.third, this.text, this.callback, (Composer) composer, successChanged);
                return unit;
            default:
                ((Integer) flags).intValue();
                int unknownChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Covers every variant other than 0, 1 and 2 and expects first to be an Error
                // state.
                EvChargingUnknownScreenKt.EvChargingUnknownScreen((TorriLorUIStateEntity.Error) this.first, (TorriLorStaticUIEntity) this.second, (PoiLocation) this.third, this.text, this.callback, (Composer) composer, unknownChanged);
                return unit;
        }
    }

    /**
     * Caller supplies the variant, and the state subtype must match it: EvPayComplete for 2, Error
     * for any other value above 1.
     */
    public ScreenContentLambda(TorriLorUIStateEntity state, TorriLorStaticUIEntity staticEntity, PoiLocation location, String text, Function1 callback, int changed, int variant) {
        this.variant = variant;
        this.first = state;
        this.second = staticEntity;
        this.third = location;
        this.text = text;
        this.callback = callback;
        this.changed = changed;
    }
}
