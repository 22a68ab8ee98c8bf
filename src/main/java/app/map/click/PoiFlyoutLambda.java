/*
 * Composer function that re-invokes PoiFlyoutMapMarker with a captured title, position, flyout
 * entity, z-index, alpha, click callback and MapClickHandler, and forwards a single change mask.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.gms.maps.model.LatLng;
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.GoogleMapViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PoiFlyoutLambda implements Function2 {

    public final String title;
    public final LatLng position;
    public final PoiFlyoutEntity entity;
    public final float zIndex;
    public final long alpha;
    /**
     * Stored and forwarded without being called here; it runs only if PoiFlyoutMapMarker invokes
     * it.
     */
    public final Function0 onClick;
    /**
     * Held by reference, so every invoke passes the same instance.
     */
    public final MapClickHandler flyoutState;
    public final int changedBits;

    public PoiFlyoutLambda(
            String title,
            LatLng position,
            PoiFlyoutEntity entity,
            float zIndex,
            long alpha,
            Function0 onClick,
            MapClickHandler flyoutState,
            int changedBits) {
        this.title = title;
        this.position = position;
        this.entity = entity;
        this.zIndex = zIndex;
        this.alpha = alpha;
        this.onClick = onClick;
        this.flyoutState = flyoutState;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).getClass();
        // The incoming Integer is only null-checked through getClass. The forwarded mask is the
        // captured one with bit 0 set, so 4 becomes 5, and updateChangedFlags then normalizes it.
        // Unlike MapMarkerLambda, there is no second mask.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        GoogleMapViewKt.PoiFlyoutMapMarker(
                title,
                position,
                entity,
                zIndex,
                alpha,
                onClick,
                flyoutState,
                theComposer,
                changedBits);
        return Unit.INSTANCE;
    }
}
