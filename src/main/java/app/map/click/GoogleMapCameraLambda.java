/*
 * Composer function that re-invokes GoogleMapContent with a captured camera state, marker list,
 * coroutine scope, six map option flags, and marker and point-of-interest click handlers. Every
 * argument is fixed at construction and forwarded in the same order on each invoke. The composer
 * and two change masks follow them as separate trailing arguments.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.maps.android.compose.CameraPositionState;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.GoogleMapViewKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.ContextScope;

public final class GoogleMapCameraLambda implements Function2 {

    public final CameraPositionState cameraState;
    /**
     * Raw List stored by reference, so the same instance reaches GoogleMapContent on every invoke
     * and any changes made to it elsewhere are visible there.
     */
    public final List markers;
    /**
     * Coroutine scope handed on unchanged; this class never launches anything on it itself.
     */
    public final ContextScope scope;
    public final boolean isMyLocationEnabled;
    public final boolean isTrafficEnabled;
    public final boolean isBuildingEnabled;
    public final boolean isIndoorEnabled;
    public final boolean isZoomEnabled;
    public final boolean isCompassEnabled;
    public final Function1 onMarkerClick;
    public final Function1 onPoiClick;
    public final int changedBits;
    /**
     * Second change mask; unlike changedBits, it gets no bit 0 added before forwarding.
     */
    public final int changedBits2;

    public GoogleMapCameraLambda(
            CameraPositionState cameraState,
            List markers,
            ContextScope scope,
            boolean isMyLocationEnabled,
            boolean isTrafficEnabled,
            boolean isBuildingEnabled,
            boolean isIndoorEnabled,
            boolean isZoomEnabled,
            boolean isCompassEnabled,
            Function1 onMarkerClick,
            Function1 onPoiClick,
            int changedBits,
            int changedBits2) {
        this.cameraState = cameraState;
        this.markers = markers;
        this.scope = scope;
        this.isMyLocationEnabled = isMyLocationEnabled;
        this.isTrafficEnabled = isTrafficEnabled;
        this.isBuildingEnabled = isBuildingEnabled;
        this.isIndoorEnabled = isIndoorEnabled;
        this.isZoomEnabled = isZoomEnabled;
        this.isCompassEnabled = isCompassEnabled;
        this.onMarkerClick = onMarkerClick;
        this.onPoiClick = onPoiClick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).getClass();

        // Only the first mask receives the OR with 1, so a captured 8 becomes 9. Each mask then
        // goes through updateChangedFlags separately. The incoming Integer is only null-checked
        // through getClass.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        int changedBits2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
        GoogleMapViewKt.GoogleMapContent(
                cameraState,
                markers,
                scope,
                isMyLocationEnabled,
                isTrafficEnabled,
                isBuildingEnabled,
                isIndoorEnabled,
                isZoomEnabled,
                isCompassEnabled,
                onMarkerClick,
                onPoiClick,
                theComposer,
                changedBits,
                changedBits2);
        return Unit.INSTANCE;
    }
}
