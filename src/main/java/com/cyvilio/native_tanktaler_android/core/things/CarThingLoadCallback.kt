/*
 * Turns a nullable car result into a single listener call, using the thing id captured at
 * construction.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener

internal class CarThingLoadCallback(
    private val listener: LoadCarThingListener,
    private val thingId: String,
) : (CarThing?) -> Unit {

    override fun invoke(car: CarThing?) {
        // A null car is the only failure signal, and onLoadFailed gets no id; here the car comes
        // before the id, unlike the features and status callbacks.
        if (car != null) {
            listener.onCarThingLoaded(car, thingId)
        } else {
            listener.onLoadFailed()
        }
    }
}
