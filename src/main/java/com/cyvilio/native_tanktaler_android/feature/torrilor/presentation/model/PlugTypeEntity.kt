/*
 * Maps the plug types of the torrilor API to display resources. Each enum constant pairs a
 * drawable icon with a string label, and the companion converts an API PlugType into the matching
 * constant.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.torrilor.api.presentation.model.PlugType

enum class PlugTypeEntity(
    @DrawableRes val iconResId: Int,
    @StringRes val typeResId: Int,
) {
    EV_CCS(R.drawable.ic_torrilor_type_ccs, R.string.feeplugtype_ccs),
    EV_CHADEMO(R.drawable.ic_torrilor_type_chademo, R.string.feeplugtype_chademo),
    EV_SCHUKO(R.drawable.ic_torrilor_type_schuko, R.string.feeplugtype_schuko),
    EV_TYPE_1(R.drawable.ic_torrilor_type_1, R.string.feeplugtype_type1),
    EV_TYPE_2(R.drawable.ic_torrilor_type_2, R.string.feeplugtype_type2),
    EV_TYPE_3(R.drawable.ic_torrilor_type_3, R.string.feeplugtype_type3),
    EV_TESLA(R.drawable.ic_torrilor_type_tesla, R.string.feeplugtype_tesla),
    /**
     * EV_OTHER and UNKNOWN share the Schuko icon and the same other label, so on screen they look
     * the same as each other.
     */
    EV_OTHER(R.drawable.ic_torrilor_type_schuko, R.string.feeplugtype_other),
    UNKNOWN(R.drawable.ic_torrilor_type_schuko, R.string.feeplugtype_other),
    ;

    companion object {
        /**
         * The when has no else branch and is used as a value, so it must cover every PlugType
         * constant; adding a constant to the API type stops this from compiling until it is
         * mapped.
         */
        fun fromTorriLorPlugType(plugType: PlugType): PlugTypeEntity = when (plugType) {
            PlugType.EV_CCS -> EV_CCS
            PlugType.EV_CHADEMO -> EV_CHADEMO
            // The API constant EV_CHUKO maps to EV_SCHUKO here.
            PlugType.EV_CHUKO -> EV_SCHUKO
            PlugType.EV_TESLA -> EV_TESLA
            PlugType.EV_TYPE_1 -> EV_TYPE_1
            PlugType.EV_TYPE_2 -> EV_TYPE_2
            PlugType.EV_TYPE_3 -> EV_TYPE_3
            PlugType.EV_OTHER -> EV_OTHER
            PlugType.UNKNOWN -> UNKNOWN
        }
    }
}
