/*
 * Sealed root type for filter row models, which SwitchFilter and ToggleFilter extend.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.uimodels

sealed class FilterOption
