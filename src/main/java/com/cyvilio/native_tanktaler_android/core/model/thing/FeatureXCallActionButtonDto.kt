/*
 * Holds optional display settings for an action button, all of them nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class FeatureXCallActionButtonDto(
    val buttonColor: String?,
    val buttonText: String?,
    val buttonTextColor: String?,
    val buttonIconUrl: String?,
    val sendAdditionalData: Boolean?
)
