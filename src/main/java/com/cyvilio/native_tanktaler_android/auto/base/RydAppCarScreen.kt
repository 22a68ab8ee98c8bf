/*
 * Base car screen that registers its own lifecycle observer, so subclasses get onScreenStart
 * whenever the screen starts.
 */
package com.cyvilio.native_tanktaler_android.auto.base

import androidx.car.app.CarContext
import androidx.car.app.Screen

abstract class RydAppCarScreen(carContext: CarContext) : Screen(carContext) {

    init {
        lifecycle.addObserver(RydAppCarScreenLifeCycleObserver(this))
    }

    open fun onScreenStart() {
    }
}
