package com.phrase.android.sdk.inject

import java.lang.reflect.Field

// Runs [function] on the named field of this class or, if missing, of its superclasses,
// with the field made accessible for the duration of the call.
internal fun Class<*>.applyToField(fieldName: String, function: Field.() -> Any?): Any? {
    return try {
        val field = getDeclaredField(fieldName)
        val accessible = field.isAccessible
        field.isAccessible = true
        val result = field.function()
        field.isAccessible = accessible
        result
    } catch (e: NoSuchFieldException) {
        val superClass = superclass
        // When no superclass is left, the lookup fails with the exception from the last class
        // searched.
        if (superClass == null) throw e
        else superClass.applyToField(fieldName, function)
    }
}
