/*
 * Singleton that collects pending car and ymme field values, then either writes them into a
 * CarThing via apply or turns them into a request map via getMappedBody. Both maps live in the
 * object, so values set anywhere persist for every later caller until overwritten.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.ryd.utils.RydLog
import java.util.EnumMap
import java.util.HashMap

object CarPatchDto {

    private val carFields: MutableMap<CarFieldDto, String> = EnumMap(CarFieldDto::class.java)
    private val ymmeFields: MutableMap<YmmeFieldDto, String> = EnumMap(YmmeFieldDto::class.java)

    private fun fixLicensePlateIfNecessary(licensePlate: String): String {
        // Removes spaces next to the hyphen, e.g. "AB - CD 123" -> "AB-CD 123"
        return licensePlate.replace(Regex(" -"),"-")
            .replace(Regex("- "),"-")
    }

    fun apply(carThing: CarThing?) {
        if (carThing == null) {
            RydLog.logError(this, "Can not preset data: thing is null")
            return
        }
        // EnumMap iterates in enum declaration order, so car fields are assigned before ymme
        // fields, each group in its declared order.
        for (carField in carFields) {
            carField.key.assign(carThing, carField.value)
        }

        for (ymme in ymmeFields) {
            ymme.key.assign(carThing, ymme.value)
        }
    }

    fun getMappedBody(): Map<String, Any?> {

        val map = HashMap<String, Any?>()

        for (carFieldToSentToPost in carFields.entries) {

            val carField = carFieldToSentToPost.key
            val value = carFieldToSentToPost.value
            if (carField.sentToBe) {
                // An empty string is sent as an explicit null rather than being left out.
                map[carField.patchNameField] = value.ifEmpty { null }
            }
        }

        if(ymmeFields.isNotEmpty()) {
            val ymme = HashMap<String, Any?>()
            for (entry in ymmeFields) {
                val field = entry.key
                val value = entry.value
                if (field.sentToBe) {
                    ymme[field.patchNameField] = value.ifEmpty { null }
                }
            }
            // The nested ymme map is added only when at least one of its fields is marked for
            // sending.
            if(ymme.isNotEmpty()) map["ymme"] = ymme
        }
        RydLog.logDebug(this, "Post body: $map")
        return map
    }

    operator fun set( field: CarFieldDto, newValue: String ) { carFields[field] = newValue }

    fun setYmmeFieldToPatch(field: YmmeFieldDto, newValue: String) {
        ymmeFields[field] = if(field == YmmeFieldDto.LICENSE_PLATE) {
            fixLicensePlateIfNecessary(newValue)
        } else newValue
    }

    /**
     * Unlike setYmmeFieldToPatch, this stores the value as given, with no license plate cleanup.
     */
    operator fun set(field: YmmeFieldDto, newValue: String ) { ymmeFields[field] = newValue }

    fun isEmpty() = carFields.isEmpty() && ymmeFields.isEmpty()
}
