/*
 * Redraws either the station details (kind 0) or the order info (any other kind) for the captured
 * details entity and callback when called with a Composer and an Integer. The Integer is unboxed
 * and discarded, and both branches derive their flags from the captured changed mask.
 */
package map.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GasStationDetailsKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.OrderInoKt;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PoiDetailsSectionLambda implements Function2 {
    public final int kind;
    public final PoiDetailsEntity entity;
    public final Function0 callback;
    public final int changed;

    /**
     * kind follows changed as the final int parameter, and the two are easy to swap because both
     * are ints.
     */
    public PoiDetailsSectionLambda(PoiDetailsEntity item, Function0 callback, int changed, int kind) {
        this.kind = kind;
        this.entity = item;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // ORing 1 sets bit 0 of the mask, so 16 becomes 17 before updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GasStationDetailsKt.GasStationDetails(this.entity, this.callback, composer, flags);
                return unit;
            default:
                Composer orderComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int orderFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OrderInoKt.OrderInfo(this.entity, this.callback, orderComposer, orderFlags);
                return unit;
        }
    }
}
