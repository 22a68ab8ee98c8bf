/*
 * Callback for a tap on an event row, which passes that row's id as a string.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

public interface EventRowListener
{
    void onRowTapped(String id);
}
