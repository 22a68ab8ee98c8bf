/*
 * Maps each car fuel type to the string resource ID of its label. Null or an unlisted constant is
 * logged as an error and gets the "other" label, so callers always receive a usable resource ID.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectYmme;
import com.cyvilio.ryd.utils.RydLog;

public class CarViewUtils {

    /**
     * @param fuelType the fuelType to get the label for
     * @return the resource ID of the string to use as a label for a given fuelType
     */
    public static int getFuelTypeLabel(CarThingAspectYmme.FuelType fuelType) {
        // The check lets null skip the switch, which would throw on a null enum, and reach the
        // logged fallback instead.
        if (fuelType != null) {
            switch (fuelType) {
                case other:
                    return R.string.GENERAL_label_fuel_type_other;
                case electro:
                    return R.string.GENERAL_label_fuel_type_electro;
                case naturalGas:
                    return R.string.GENERAL_label_fuel_type_natural_gas;
                case autoGas:
                    return R.string.GENERAL_label_fuel_type_auto_gas;
                case superPlus:
                    return R.string.GENERAL_label_fuel_type_super_plus;
                case superE10:
                    return R.string.GENERAL_label_fuel_type_supere10;
                case superE5:
                    return R.string.GENERAL_label_fuel_type_supere5;
                case diesel:
                    return R.string.GENERAL_label_fuel_type_diesel;
                default:
                    break;
            }
        }
        // Reached only for null or an unlisted constant; the other case returns above without
        // logging.
        RydLog.logError("UIUtil", "Missing fuel type case: " + fuelType);
        return R.string.GENERAL_label_fuel_type_other;
    }
}
