/*
 * Lists the car fields that can be set from a string value. Each entry pairs a field name and a
 * flag with its own assigner, which writes into the car's core internal aspect. Callers go through
 * assign, which forwards to the private assigner, so each field's conversion stays inside the
 * enum.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing

/**
 * sentToBe is false only for MAKE and MODEL.
 */
enum class YmmeFieldDto(val patchNameField: String, val sentToBe: Boolean, private val assigner: CarPatchAssignerDto) {
    MAKE("make", false,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    thing.coreInternalAspect().setMake(value)
                }
            }),
    MODEL("model", false,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    thing.coreInternalAspect().setModel(value)
                }
            }),
    YEAR("year", true,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    // Integer.parseInt throws NumberFormatException on non-numeric text, so "2019"
                    // sets 2019 but "20x9" fails before anything is written.
                    thing.coreInternalAspect().setYear(Integer.parseInt(value))
                }
            }),
    COLOR("color", true,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    thing.coreInternalAspect().setColor(value)
                }
            }),
    /**
     * This field name is upper case, unlike the other camel-case names.
     */
    VIN("VIN", true,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    thing.coreInternalAspect().setVin(value)
                }
            }),
    LICENSE_PLATE("licensePlate", true,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    thing.coreInternalAspect().setLicensePlate(value)
                }
            }),
    VEHICLE_ID("vehicleId", true,
            object : CarPatchAssignerDto {
                override fun assign(thing: CarThing, value: String) {
                    // Unlike the other entries, this writes the vehicleId property directly rather
                    // than calling a setter.
                    thing.coreInternalAspect().vehicleId = value
                }
            });

    fun assign(carThing: CarThing, value: String) {
        assigner.assign(carThing, value)
    }
}
