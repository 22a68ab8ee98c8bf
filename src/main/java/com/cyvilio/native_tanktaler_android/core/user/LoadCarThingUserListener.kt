package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.ryd.utils.RydLog

/**
 * Listens for success or failure of loading a car thing, stores the outcome in [success]
 * and invokes the callback once.
 */
class LoadCarThingUserListener(private val thingId: String, private val callback: () -> Unit) :
    LoadCarThingListener {

    /**
     * Stays null until the first load result arrives, then holds true or false for good.
     */
    var success: Boolean? = null
        private set

    // Only the first result is reported.
    private var pending: Boolean = true

    override fun onLoadFailed() {
        if (!pending) {
            return
        }
        RydLog.logWarning(this, "Failure loading thing id $thingId")
        // Cleared before the callback runs, so a result delivered again from inside the callback
        // is ignored.
        pending = false
        success = false
        callback.invoke()
    }

    /**
     * This thingId parameter shadows the constructor property, so the log shows the id the loader
     * reports.
     */
    override fun onCarThingLoaded(thing: CarThing, thingId: String) {
        if (!pending) {
            return
        }
        RydLog.logInfo(this, "Success loading thing id $thingId")
        pending = false
        success = true
        callback.invoke()
    }

}
