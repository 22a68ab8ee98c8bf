/*
 * Holds the naming dialog's state: the event id and location, which are lateinit and must be set
 * before they are read, plus the opening and current names, which start null.
 */
package com.cyvilio.native_tanktaler_android.view.events

import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.model.Location
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser

internal class LocationNameViewModel(
    val coreModuleUser: CoreModuleUser,
    val coreModuleEvents: CoreModuleEvents
) : ViewModel() {
    // region Fields

    lateinit var eventId: String

    lateinit var location: Location
    var originalName: String? = null
    var currentName: String? = null

    // endregion
}
