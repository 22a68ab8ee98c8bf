/*
 * Fixed request bodies whose active flag is true for Activate and false for Deactivate.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

sealed class PatchECallActiveRequestBody(val active: Boolean) {
    object Activate : PatchECallActiveRequestBody(true)
    object Deactivate : PatchECallActiveRequestBody(false)
}
