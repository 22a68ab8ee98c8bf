/*
 * Stores resources into a reflected Field on context; the argument must be a Field.
 */
package com.phrase.android.sdk.inject

import android.content.Context
import java.lang.reflect.Field

internal class FieldSetter(
    val context: Context,
    val resources: PhraseResources
) : (Any?) -> Unit {
    override fun invoke(field: Any?) {
        (field as Field).set(context, resources)
    }
}
