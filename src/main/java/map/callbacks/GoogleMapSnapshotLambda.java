/*
 * Re-invokes GoogleMapSnapShot with the captured modifier, enabled flag, location annotation,
 * position, item list and callback on each call with a Composer and an Integer. Two ints are
 * handled separately: changed is recomputed into flags, while defaults is passed through as the
 * last argument.
 */
package map.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.google.android.gms.maps.model.LatLng;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GoogleMapSnapShotKt;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GoogleMapSnapshotLambda implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final PoiLocationAnnotationEntity annotation;
    public final LatLng position;
    public final List items;
    public final Function0 callback;
    public final int changed;
    public final int defaults;

    /**
     * changed and defaults are adjacent ints, so swapping them compiles but feeds the wrong mask
     * to each slot.
     */
    public GoogleMapSnapshotLambda(Modifier modifier, boolean enabled, PoiLocationAnnotationEntity annotation, LatLng position, List items, Function0 callback, int changed, int defaults) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.annotation = annotation;
        this.position = position;
        this.items = items;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is set on the captured mask, so changed 8 becomes 9 before updateChangedFlags. The
        // Integer argument is only unboxed.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 callback = this.callback;
        // The defaults mask is neither ORed nor normalized, so the captured value reaches
        // GoogleMapSnapShot unchanged.
        int defaults = this.defaults;
        Modifier modifier = this.modifier;
        boolean enabled = this.enabled;
        LatLng position = this.position;
        List items = this.items;
        PoiLocationAnnotationEntity entity = this.annotation;
        GoogleMapSnapShotKt.GoogleMapSnapShot(modifier, enabled, entity, position, items, callback, composer, flags, defaults);
        return Unit.INSTANCE;
    }
}
