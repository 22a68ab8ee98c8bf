/*
 * Reads a reflected Field's value from target, casting its argument.
 */
package com.phrase.android.sdk.inject

import java.lang.reflect.Field

internal class FieldGetter(
    val target: Any?
) : (Any?) -> Any? {
    override fun invoke(field: Any?) = (field as Field).get(target)
}
