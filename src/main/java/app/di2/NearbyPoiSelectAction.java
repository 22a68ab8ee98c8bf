/*
 * Packages a selection callback with one nearby point-of-interest item as a no-argument action, so
 * a click handler can report that item without capturing it itself; invoke calls the callback and
 * returns Unit.
 */
package app.di2;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NearbyPoiSelectAction implements Function0 {
    // Selects the call site variant; every variant hands the item to the callback.
    public final int variant;
    /**
     * Its return value is ignored, because invoke returns Unit in every branch.
     */
    public final Function1 onSelect;
    public final NearbyPoiItem item;

    public NearbyPoiSelectAction(Function1 onSelect, NearbyPoiItem item, int variant) {
        this.variant = variant;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
