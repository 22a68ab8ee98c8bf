/*
 * Carries one id, which Gson reads from the JSON key "_id".
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

data class SponsorDto(@SerializedName("_id") val id: String)
