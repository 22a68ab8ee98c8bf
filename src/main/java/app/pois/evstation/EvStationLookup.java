/*
 * When invoked, answers one charger question about the stored EV station, picked by the variant.
 */
package app.pois.evstation;

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi;

import kotlin.jvm.functions.Function0;

public final class EvStationLookup
implements Function0 {
    public final int variant;
    public final Poi.EvStation station;

    public EvStationLookup(Poi.EvStation poiLocation, int variant) {
        this.variant = variant;
        this.station = poiLocation;
    }

    @Override
    public final Object invoke() {
        // Variant 0 calls hasAvailableChargers, 1 calls countTotalChargers, and any other value
        // calls countAvailableChargers; each result is returned as an Object.
        switch (this.variant) {
            default: {
                return Poi.EvStation.countAvailableChargers(this.station);
            }
            case 1: {
                return Poi.EvStation.countTotalChargers(this.station);
            }
            case 0: 
        }
        return Poi.EvStation.hasAvailableChargers(this.station);
    }
}
