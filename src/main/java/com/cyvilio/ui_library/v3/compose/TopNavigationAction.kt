/*
 * Pairs a drawable resource id with one slot's click callback.
 */
package com.cyvilio.ui_library.v3.compose

data class TopNavigationAction(val iconRes: Int, val onClick: () -> Unit)
