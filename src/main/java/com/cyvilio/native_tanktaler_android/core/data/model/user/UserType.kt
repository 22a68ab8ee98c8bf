/*
 * User kinds read from JSON by Gson.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import com.google.gson.annotations.SerializedName

enum class UserType {
    @SerializedName("GUEST")
    GUEST,
    /**
     * With no annotation, Gson matches this by its constant name.
     */
    UNKNOWN,
}
