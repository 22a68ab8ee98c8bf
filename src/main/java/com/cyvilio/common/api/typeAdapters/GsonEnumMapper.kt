/*
 * Builds, at construction time, two lookup maps between an enum's constants and their JSON names.
 * A constant's name is its SerializedName value when it has one, otherwise its own name.
 * GsonEnumTypeAdapter reads these maps and returns fallback for names it does not know.
 */
package com.cyvilio.common.api.typeAdapters

import com.google.gson.annotations.SerializedName

/**
 * Maps the enum values T to their corresponding names as defined in Gson.
 *
 * @param <T> Enum type whose values will be mapped
 */
class GsonEnumMapper<T : Enum<T>>(enumClass: Class<T>, val fallback: T) {
    val nameToEnum = mutableMapOf<String?, T>()
    val enumToName = mutableMapOf<T, String?>()

    init {
        // enumConstants is null when enumClass is not an enum type, so construction fails here.
        val enumConstants: Array<out T> = enumClass.enumConstants ?: throw IllegalArgumentException("Enum cannot be empty")
        for (enumConstant: T in enumConstants) {
            val annotation: SerializedName? =
                enumClass.getField(enumConstant.name).getAnnotation(SerializedName::class.java)
            val alias: String =
                if (annotation != null) {
                    when (annotation.value == null) {
                        true  -> throw IllegalArgumentException("Enum value annotation cannot be null")
                        false -> {
                            // Alternate names are rejected so that each constant maps to exactly
                            // one name in both directions.
                            if (annotation.alternate.isNotEmpty()) {
                                throw IllegalArgumentException("Enum values have to be unique and do not support GSON alternates")
                            }
                            annotation.value
                        }
                    }
                }
                else {
                    enumConstant.name
                }

            enumToName[enumConstant] = alias
            // If two constants share an alias, the later constant replaces the earlier one in
            // nameToEnum.
            nameToEnum[alias]        = enumConstant
        }
    }
}
