/*
 * Two-argument function that takes a Composer and an Integer and re-runs the FabCollections
 * composable with the modifier, four flags, banner state, four click callbacks and change mask
 * captured at construction. Every argument is fixed when the instance is built and each invoke
 * forwards the same values, so showing something different needs a new instance.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.FabCollectionsKt;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FabCollectionsLambda implements Function2 {

    public final Modifier modifier;
    public final boolean isExpanded;
    public final boolean isVisible;
    public final boolean isLoading;
    public final boolean isEnabled;
    public final LastOnGoingEVOrderBannerState state;
    public final Function0 onFilterClick;
    public final Function0 onNearbyClick;
    public final Function0 onLocateClick;
    public final Function0 onZoomClick;
    /**
     * Change mask captured from the original call; invoke always ORs bit 0 into it before
     * forwarding, so it is never passed on exactly as stored.
     */
    public final int changedBits;

    public FabCollectionsLambda(
            Modifier modifier,
            boolean isExpanded,
            boolean isVisible,
            boolean isLoading,
            boolean isEnabled,
            LastOnGoingEVOrderBannerState state,
            Function0 onFilterClick,
            Function0 onNearbyClick,
            Function0 onLocateClick,
            Function0 onZoomClick,
            int changedBits) {
        this.modifier = modifier;
        this.isExpanded = isExpanded;
        this.isVisible = isVisible;
        this.isLoading = isLoading;
        this.isEnabled = isEnabled;
        this.state = state;
        this.onFilterClick = onFilterClick;
        this.onNearbyClick = onNearbyClick;
        this.onLocateClick = onLocateClick;
        this.onZoomClick = onZoomClick;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).intValue();

        // The incoming Integer is only unboxed and then discarded. The forwarded mask is built
        // from the captured one instead: a captured 4 becomes 5 after the OR with 1, and
        // FabCollections receives that result after updateChangedFlags.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        FabCollectionsKt.FabCollections(
                modifier,
                isExpanded,
                isVisible,
                isLoading,
                isEnabled,
                state,
                onFilterClick,
                onNearbyClick,
                onLocateClick,
                onZoomClick,
                theComposer,
                changedBits);
        return Unit.INSTANCE;
    }
}
