/*
 * Runs one of two POI list view-model actions, chosen by kind. Kind 0 marks the pending event in
 * the view model's mutable state as Consumed, and any other kind asks the view model to request
 * the location. Both return Unit.
 */
package poi.profile;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenState;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel;
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PoiListResetAction implements Function0 {
    public final int kind;
    public final PoiListViewModel viewModel;

    public PoiListResetAction(PoiListViewModel poiListViewModel, int kind) {
        this.kind = kind;
        this.viewModel = poiListViewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PoiListViewModel viewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                MutableStateFlow mutableStateFlow = viewModel.mutableState;
                // Atomically replace the state's pending event with Consumed
                while (true) {
                    // If another writer replaces the state between this read and compareAndSet,
                    // the swap fails and the loop reads again, so a concurrent update is not
                    // overwritten.
                    Object value = mutableStateFlow.getValue();
                    // Mask 31 sets bits 0 to 4, so the first five properties keep their current
                    // values and only the sixth, the event, is replaced.
                    if (mutableStateFlow.compareAndSet(value, PoiListScreenState.copy$default((PoiListScreenState) value, null, null, false, false, false, StateEvent.Consumed.INSTANCE, 31))) {
                        return unit;
                    }
                }
            default:
                viewModel.requestLocation();
                return unit;
        }
    }
}
