/*
 * Models an on/off filter row with a title, its checked state and a Boolean callback.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.uimodels

data class SwitchFilter(val title: String, val isChecked: Boolean, val onCheck: (Boolean) -> Unit) :
    FilterOption()
