/*
 * Declares no methods; LineChartView stores it and casts it to EventDetailsTripPage.
 */
package com.cyvilio.ryd.ui_library.charts;

public interface OnChartChangedListener {
}
