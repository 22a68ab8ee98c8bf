/*
 * Composer function that re-invokes PoiMapMarker with a captured title, position, icon, z-index,
 * alpha value and MapClickHandler, plus two change masks.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.GoogleMapViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MapMarkerLambda implements Function2 {
    public final String title;
    public final LatLng position;
    public final BitmapDescriptor icon;
    public final float zIndex;
    /**
     * Alpha is held as a long and passed through unconverted.
     */
    public final long alpha;
    /**
     * Handler stored by reference, so every marker built with the same handler reaches
     * PoiMapMarker with that one shared object.
     */
    public final MapClickHandler flyoutState;
    public final int changedBits;
    public final int changedBits2;

    public MapMarkerLambda(
            String title,
            LatLng position,
            BitmapDescriptor icon,
            float zIndex,
            long alpha,
            MapClickHandler flyoutState,
            int changedBits,
            int changedBits2) {
        this.title = title;
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.alpha = alpha;
        this.flyoutState = flyoutState;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).getClass();

        // Only the first mask is ORed with 1 and then normalized by updateChangedFlags.
        // changedBits2 goes to PoiMapMarker exactly as captured, so a captured 6 arrives as 6.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        GoogleMapViewKt.PoiMapMarker(
                title,
                position,
                icon,
                zIndex,
                alpha,
                flyoutState,
                theComposer,
                changedBits,
                changedBits2);
        return Unit.INSTANCE;
    }
}
