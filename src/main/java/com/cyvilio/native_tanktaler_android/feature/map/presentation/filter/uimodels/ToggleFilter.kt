/*
 * Models a titled choice among options; selectedIndex points into options and is not checked
 * against its bounds here.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.uimodels

data class ToggleFilter<T>(val options: List<T>, val selectedIndex: Int, val title: String) :
    FilterOption()
