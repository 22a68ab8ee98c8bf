/*
 * Lists the kinds of filter control a filter section can render.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
enum class FilterComponentType : Parcelable {
    /**
     * Fuel selection has its own single-selection kind, separate from the generic SINGLE_SELECT.
     */
    @SerializedName("singleSelectionFuelGroup") SINGLE_SELECT_FUEL,
    @SerializedName("singleSelectionGroup") SINGLE_SELECT,
    @SerializedName("multiSelectionGroup") MULTI_SELECT
}
