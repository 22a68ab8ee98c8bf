/*
 * Lists link kinds that Gson decodes from their JSON names.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

enum class LinkTypeDto {
    @SerializedName("PHONE")
    PHONE,

    @SerializedName("WEB")
    WEB,

    @SerializedName("ADDRESS")
    ADDRESS,

    @SerializedName("EMAIL")
    EMAIL,

    /**
     * Gson maps the JSON value "?" to this constant.
     */
    @SerializedName("?")
    UNKNOWN
}
