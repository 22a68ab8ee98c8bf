/*
 * Carries a user action from the fuel selection screen, currently only choosing one option by id.
 */
package com.cyvilio.native_tanktaler_android.auto.fuel_selection.intent

sealed class RydCarFuelSelectionScreenIntent {

  data class OnPreferenceSelected(val id: String) : RydCarFuelSelectionScreenIntent()
}
