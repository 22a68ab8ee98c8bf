/*
 * A callback pair for loading a car thing: the thing with its id, or a bare failure.
 */
package com.cyvilio.native_tanktaler_android.core.things.base

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing

interface LoadCarThingListener {

    fun onCarThingLoaded(carThing: CarThing, thingId: String)

    fun onLoadFailed()
}
