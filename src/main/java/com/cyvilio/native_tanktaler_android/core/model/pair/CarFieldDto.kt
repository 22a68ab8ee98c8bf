/*
 * Each constant pairs a request field name and a send flag with an assigner that writes a string
 * into the CarThing's core internal aspect; assign simply delegates to that assigner.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing

/**
 * All four constants set sentToBe to true.
 */
enum class CarFieldDto(val patchNameField: String, val sentToBe: Boolean, private val assigner: CarPatchAssignerDto ) {

    NICKNAME("nickName", true, object :
        CarPatchAssignerDto {
        override fun assign( thing: CarThing, value: String ) {
            thing.coreInternalAspect().setNickName(value)
        }
    }),
    ODOMETER_M("odometerM", true, object : CarPatchAssignerDto {
        override fun assign(thing: CarThing, value: String ) {
            // toInt throws NumberFormatException on non-integer text such as "12.5"; the tank size
            // assigner below does the same.
            thing.coreInternalAspect().setOdometerM(value.toInt())
        }
    }),
    FUEL_TANK_SIZE_L("fuelTankSizeL", true, object : CarPatchAssignerDto {
        override fun assign(thing: CarThing, value: String ) {
            thing.coreInternalAspect().setTankSize(value.toInt())
        }
    }),
    EXAMINATION_DATE("examinationDate", true, object : CarPatchAssignerDto {
        override fun assign(thing: CarThing, value: String ) {
            thing.coreInternalAspect().setExaminationDate(value)
        }
    });


    fun assign( carThing: CarThing, value: String ) {
        assigner.assign( carThing, value)
    }



}
