/*
 * Steps a paged pump list back or forward by one page, then refreshes three pieces of Compose
 * state from the new index: whether a next page exists, whether a previous one exists, and which
 * pumps are shown. The page index lives in a shared MutableIntState, so the change is visible to
 * the composable reading it. The flags are computed after the index is written, so they describe
 * the new page.
 */
package app.torrilor.callbacks;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutableIntStateImpl;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpSelectionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PumpPageNavigationAction implements Function0 {
    // 0 moves to the previous pump page, any other value to the next one.
    public final int variant;
    /**
     * Total number of pump pages; the flags treat valid indices as 0 to pageCount minus 1.
     */
    public final int pageCount;
    public final TorriLorUIStateEntity.PumpSelection pumpSelection;
    public final MutableIntState pumpPageState;
    public final MutableState canGoNextState;
    public final MutableState canGoPrevState;
    public final MutableState visiblePumpsState;

    public PumpPageNavigationAction(int i, TorriLorUIStateEntity.PumpSelection pumpSelection, MutableIntState pumpPageState, MutableState canGoNextState, MutableState canGoPrevState, MutableState visiblePumpsState, int i2) {
        this.variant = i2;
        this.pageCount = i;
        this.pumpSelection = pumpSelection;
        this.pumpPageState = pumpPageState;
        this.canGoNextState = canGoNextState;
        this.canGoPrevState = canGoPrevState;
        this.visiblePumpsState = visiblePumpsState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Cast to the snapshot implementation to reach setIntValue; a MutableIntState of
                // another class throws ClassCastException here.
                SnapshotMutableIntStateImpl snapshotMutableIntStateImpl = (SnapshotMutableIntStateImpl) this.pumpPageState;
                snapshotMutableIntStateImpl.setIntValue(snapshotMutableIntStateImpl.getIntValue() - 1);
                int currentPage = snapshotMutableIntStateImpl.getIntValue();
                int pages = this.pageCount;
                // Example with pageCount 3: going back from page 1 gives page 0, so hasNext is 2 >
                // 0, which is true, and hasPrevious is false because the page is 0.
                boolean hasNext = pages - 1 > currentPage;
                boolean hasPrevious = pages > 0 && currentPage > 0;
                this.canGoNextState.setValue(Boolean.valueOf(hasNext));
                this.canGoPrevState.setValue(Boolean.valueOf(hasPrevious));
                this.visiblePumpsState.setValue(PumpSelectionScreenKt.pagePumps(this.pumpSelection.getPumps(), snapshotMutableIntStateImpl.getIntValue()));
                return Unit.INSTANCE;
            default:
                SnapshotMutableIntStateImpl snapshotMutableIntStateImpl2 = (SnapshotMutableIntStateImpl) this.pumpPageState;
                snapshotMutableIntStateImpl2.setIntValue(snapshotMutableIntStateImpl2.getIntValue() + 1);
                int currentPage2 = snapshotMutableIntStateImpl2.getIntValue();
                int pages2 = this.pageCount;
                // Example with pageCount 3: moving forward from page 1 gives page 2, so hasNext is
                // 2 > 2, which is false, and hasPrevious is true.
                boolean hasNext2 = pages2 - 1 > currentPage2;
                boolean hasPrevious2 = pages2 > 0 && currentPage2 > 0;
                this.canGoNextState.setValue(Boolean.valueOf(hasNext2));
                this.canGoPrevState.setValue(Boolean.valueOf(hasPrevious2));
                this.visiblePumpsState.setValue(PumpSelectionScreenKt.pagePumps(this.pumpSelection.getPumps(), snapshotMutableIntStateImpl2.getIntValue()));
                return Unit.INSTANCE;
        }
    }
}
