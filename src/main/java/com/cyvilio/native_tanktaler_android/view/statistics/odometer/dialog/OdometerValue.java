/*
 * Mutable odometer reading in kilometres, shared by the presenter and the number-pad callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

public class OdometerValue {

    public int value;

    public OdometerValue(final int value) {
        this.value = value;
    }

}
