/*
 * Replays one of twelve screen composables for a Compose recompose scope: invoke receives the
 * Composer and a changed-flags Integer, picks a composable by variant, and passes it the three
 * stored objects plus the stored changed flags. Variants 0 to 10 each have their own case, and any
 * other value falls to the EV odometer screen. The first constructor stores its arguments in field
 * order, while the second puts the callback in third and the modifier in second, which is the
 * layout that variant 2 and the default read. Each case casts the untyped fields, so the variant
 * must match what was stored.
 */
package app.di2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.google.android.gms.maps.model.LatLng;
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyListKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AllaneScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmountItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmountSelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ErrorScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuelSelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuellingScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpSelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.SummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TopUpCompleteScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.WashPayCompleteKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerScreenKt;
import com.cyvilio.torrilor.api.presentation.model.PriceEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TorriLorScreenContent implements Function2 {
    // Selects which screen composable is recomposed.
    public final int variant;
    /**
     * Kept as Object so every variant shares one class; the case that runs casts it, and a value
     * of the wrong type throws ClassCastException during recomposition rather than at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Flags from the original call; each invoke ORs in 1 and passes the result through
     * updateChangedFlags, so the replayed call is forced instead of skipped.
     */
    public final int changed;

    /**
     * Argument order is first, second, third, then flags and variant; for example, new
     * TorriLorScreenContent(latLng, items, onSelect, flags, 0) replays NearbyList(latLng, items,
     * onSelect).
     */
    public TorriLorScreenContent(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                NearbyListKt.NearbyList((LatLng) this.first, (List) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                // Here the static UI entity comes first and the state second, the reverse of cases
                // 3, 4, 6, 7, 9 and 10, so callers must store them in that order.
                AllaneScreenKt.AllaneScreen((TorriLorStaticUIEntity) this.first, (TorriLorUIStateEntity.Allane) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).getClass();
                // AmountItem takes the callback before the modifier, so this case reads third
                // before second; when built with the second constructor, these are the Function1
                // and Modifier passed in that order.
                AmountItemKt.AmountItem((PriceEntity) this.first, (Function1) this.third, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) obj2).intValue();
                AmountSelectionScreenKt.AmountSelectionScreen((TorriLorUIStateEntity.AmountSelection) this.first, (TorriLorStaticUIEntity) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) obj2).intValue();
                ErrorScreenKt.ErrorScreen((TorriLorUIStateEntity.Error) this.first, (TorriLorStaticUIEntity) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) obj2).intValue();
                FuelSelectionScreenKt.FuelSelectionScreen((TorriLorStaticUIEntity) this.first, (TorriLorUIStateEntity.FuelTypeSelection) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) obj2).intValue();
                FuellingScreenKt.FuellingScreen((TorriLorUIStateEntity.Fuelling) this.first, (TorriLorStaticUIEntity) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 7:
                ((Integer) obj2).intValue();
                PumpSelectionScreenKt.PumpSelectionScreen((TorriLorUIStateEntity.PumpSelection) this.first, (TorriLorStaticUIEntity) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 8:
                ((Integer) obj2).intValue();
                // The only case with three strings and no callback, so all three fields must hold
                // String values.
                SummarySelectionScreenKt.FuelAmountRows((String) this.first, (String) this.second, (String) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 9:
                ((Integer) obj2).intValue();
                TopUpCompleteScreenKt.TopUpCompleteScreen((TorriLorUIStateEntity.PayComplete) this.first, (TorriLorStaticUIEntity) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 10:
                ((Integer) obj2).intValue();
                WashPayCompleteKt.WashPayComplete((TorriLorUIStateEntity.WashPayCompletion) this.first, (TorriLorStaticUIEntity) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Catches every variant other than 0 to 10, including negatives, and like case 2
            // expects the layout of the second constructor: state in first, modifier in second,
            // callback in third.
            default:
                ((Integer) obj2).getClass();
                EvOdometerScreenKt.EvOdometerScreen((TorriLorUIStateEntity.Allane) this.first, (Function1) this.third, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Typed overload for composables taking a callback and a Modifier; it assigns the function to
     * third and the modifier to second, not in argument order.
     */
    public TorriLorScreenContent(Object obj, Function1 function, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.third = function;
        this.second = modifier;
        this.changed = i;
    }
}
