/*
 * Writes one string value into a CarThing; each CarFieldDto constant supplies its own
 * implementation.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing

interface CarPatchAssignerDto {
    fun assign( thing: CarThing, value: String )
}
