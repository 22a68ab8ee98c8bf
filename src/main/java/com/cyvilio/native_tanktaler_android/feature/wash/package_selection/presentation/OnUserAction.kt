package com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent

/**
 * Where the wash screens send what the user does; the pay flow's view model handles the events.
 */
typealias OnUserAction = (TorriLorScreensUIEvent) -> Unit
