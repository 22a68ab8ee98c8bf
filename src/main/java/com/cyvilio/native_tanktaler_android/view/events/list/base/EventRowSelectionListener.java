/*
 * Marker interface with no methods, implemented by SingleSelectionAdapter.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

public interface EventRowSelectionListener
{
}
