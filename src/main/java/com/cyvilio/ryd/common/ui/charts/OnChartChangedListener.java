/*
 * An empty marker interface: it declares no methods, so implementers add nothing.
 */
package com.cyvilio.ryd.common.ui.charts;

public interface OnChartChangedListener {
}
