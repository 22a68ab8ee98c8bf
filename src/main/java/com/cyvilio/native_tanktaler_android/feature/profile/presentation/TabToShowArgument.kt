/*
 * Writes the chosen tab index as a string into the entry's tabToShow argument, and does nothing if
 * the entry has no arguments bundle.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.navigation.NavBackStackEntry

class TabToShowArgument(private val entry: NavBackStackEntry) : (Int) -> Unit {
    override fun invoke(tab: Int) {
        entry.arguments?.putString("tabToShow", tab.toString())
    }
}
