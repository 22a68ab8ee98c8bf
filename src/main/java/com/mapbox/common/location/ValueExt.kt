/*
 * Converts nullable Kotlin values into bindgen Value objects. Null becomes the library's null
 * value, and any other value goes through the matching valueOf call.
 */
package com.mapbox.common.location

import com.mapbox.bindgen.Value

internal fun String?.toValue(): Value {
    return if (this == null) {
        Value.nullValue()
    } else {
        Value.valueOf(this)
    }
}

internal fun Long?.toValue(): Value {
    return if (this == null) {
        Value.nullValue()
    } else {
        Value.valueOf(this)
    }
}

internal fun Float?.toValue(): Value {
    return if (this == null) {
        Value.nullValue()
    } else {
        // Widened to Double before wrapping, so for example 0.1f is stored as 0.10000000149011612.
        Value.valueOf(this.toDouble())
    }
}

internal fun List<Value>?.toValue(): Value {
    return if (this == null) {
        Value.nullValue()
    } else {
        Value.valueOf(this)
    }
}

internal fun HashMap<String, Value>?.toValue(): Value {
    return if (this == null) {
        Value.nullValue()
    } else {
        Value.valueOf(this)
    }
}
