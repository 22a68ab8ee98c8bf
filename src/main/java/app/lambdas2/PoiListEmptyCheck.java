/*
 * Answers a yes/no question about the POI list state as a boxed Boolean, chosen by kind. Kind 0 is
 * true when cheapest is empty while closest still has entries. Any other kind is true only when
 * both lists are empty.
 */
package app.lambdas2;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenState;

import java.util.Collection;

import kotlin.jvm.functions.Function0;

public final class PoiListEmptyCheck implements Function0 {
    public final int kind;
    public final PoiListScreenState state;

    public PoiListEmptyCheck(PoiListScreenState poiListScreenState, int kind) {
        this.kind = kind;
        this.state = poiListScreenState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(this.state.cheapest.isEmpty() && !((Collection) this.state.closest).isEmpty());
            default:
                return Boolean.valueOf(this.state.cheapest.isEmpty() && this.state.closest.isEmpty());
        }
    }
}
