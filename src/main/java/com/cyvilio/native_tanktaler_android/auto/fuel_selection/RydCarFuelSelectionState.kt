/*
 * Holds what the fuel selection screen shows: whether it is still loading, and each fuel option
 * with its display text and selected flag.
 */
package com.cyvilio.native_tanktaler_android.auto.fuel_selection

data class RydCarFuelSelectionState(
    val isLoading: Boolean,
    val options: List<RydCarFuelOption>
) {

  constructor() : this(isLoading = true, options = listOf())

  /**
   * The no-argument constructor starts in the loading state with no options.
   */
  data class RydCarFuelOption(val id: String, val translatedValue: String, val selected: Boolean)
}
