/*
 * Composer function that re-invokes GoogleMapView with the captured markers, camera state, four
 * no-argument map callbacks, five option flags and two one-argument click handlers. The values are
 * fixed at construction and forwarded in the same order on each invoke, followed by the composer
 * and two change masks.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.maps.android.compose.CameraPositionState;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.GoogleMapViewKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GoogleMapViewLambda implements Function2 {
    public final List markers;
    public final CameraPositionState cameraState;
    /**
     * The four Function0 callbacks are stored and forwarded without being called here; when they
     * fire is up to GoogleMapView.
     */
    public final Function0 onMapClick;
    public final Function0 onMapLoaded;
    public final Function0 onCameraMove;
    public final Function0 onCameraIdle;
    /**
     * Five option flags follow. This class has no compass flag, which GoogleMapCameraLambda
     * carries, so the two classes do not take the same arguments.
     */
    public final boolean isMyLocationEnabled;
    public final boolean isTrafficEnabled;
    public final boolean isBuildingEnabled;
    public final boolean isIndoorEnabled;
    public final boolean isZoomEnabled;
    /**
     * These click handlers take one argument each, unlike the Function0 callbacks above.
     */
    public final Function1 onMarkerClick;
    public final Function1 onPoiClick;
    public final int changedBits;
    /**
     * Second mask; it goes through updateChangedFlags without bit 0 being set.
     */
    public final int changedBits2;

    public GoogleMapViewLambda(
            List markers,
            CameraPositionState cameraState,
            Function0 onMapClick,
            Function0 onMapLoaded,
            Function0 onCameraMove,
            Function0 onCameraIdle,
            boolean isMyLocationEnabled,
            boolean isTrafficEnabled,
            boolean isBuildingEnabled,
            boolean isIndoorEnabled,
            boolean isZoomEnabled,
            Function1 onMarkerClick,
            Function1 onPoiClick,
            int changedBits,
            int changedBits2) {
        this.markers = markers;
        this.cameraState = cameraState;
        this.onMapClick = onMapClick;
        this.onMapLoaded = onMapLoaded;
        this.onCameraMove = onCameraMove;
        this.onCameraIdle = onCameraIdle;
        this.isMyLocationEnabled = isMyLocationEnabled;
        this.isTrafficEnabled = isTrafficEnabled;
        this.isBuildingEnabled = isBuildingEnabled;
        this.isIndoorEnabled = isIndoorEnabled;
        this.isZoomEnabled = isZoomEnabled;
        this.onMarkerClick = onMarkerClick;
        this.onPoiClick = onPoiClick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).intValue();

        // The incoming Integer is unboxed and discarded. Bit 0 is set only on the first mask, so a
        // captured first mask of 0 is forwarded as updateChangedFlags(1), while a captured second
        // mask of 0 is forwarded as updateChangedFlags(0).
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        int changedBits2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
        GoogleMapViewKt.GoogleMapView(
                markers,
                cameraState,
                onMapClick,
                onMapLoaded,
                onCameraMove,
                onCameraIdle,
                isMyLocationEnabled,
                isTrafficEnabled,
                isBuildingEnabled,
                isIndoorEnabled,
                isZoomEnabled,
                onMarkerClick,
                onPoiClick,
                theComposer,
                changedBits,
                changedBits2);
        return Unit.INSTANCE;
    }
}
