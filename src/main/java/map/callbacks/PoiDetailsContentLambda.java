/*
 * Redraws one section of the POI details for the captured details entity, chosen by kind. Kind 0
 * draws the offerings section, 1 the opening hours table, 2 the report problem button, and any
 * other value the station offline notice. Each branch reads the Composer from the first argument,
 * unboxes and ignores the Integer second argument, and passes flags built from the captured
 * changed mask; every branch returns Unit.
 */
package map.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GasStationFuelTableKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GasStationsTimeTableKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.ReportProblemButtonKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.StationOfflineKt;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PoiDetailsContentLambda implements Function2 {
    public final int kind;
    public final PoiDetailsEntity entity;
    public final int changed;

    /**
     * kind is the last argument, after changed. Both are ints, so a swapped call compiles but
     * picks a different section.
     */
    public PoiDetailsContentLambda(PoiDetailsEntity entity, int changed, int kind) {
        this.kind = kind;
        this.entity = entity;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The captured changed with bit 0 set, for example 0 becoming 1, is normalized by
                // updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GasStationFuelTableKt.PoiOfferingsSection(this.entity, composer, flags);
                return unit;
            case 1:
                Composer timeTableComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int timeTableFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GasStationsTimeTableKt.openingHoursTable(this.entity, timeTableComposer, timeTableFlags);
                return unit;
            case 2:
                Composer reportComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int reportFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ReportProblemButtonKt.ReportProblemButton(this.entity, reportComposer, reportFlags);
                return unit;
            // Also catches every kind above 2 and any negative kind, so an unexpected kind shows
            // the offline notice rather than failing.
            default:
                Composer offlineComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int offlineFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                StationOfflineKt.StationOfflineNotice(this.entity, offlineComposer, offlineFlags);
                return unit;
        }
    }
}
