/*
 * Defines the fixed set of EV plug choices for the map filter, each pairing an icon, a label
 * resource and the ProductGroup it filters on. Every choice is a data object, so each exists once,
 * and sets of them, as held by FilterPreferenceSection.EvPlugType, compare and hash consistently.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

@Immutable
sealed class EvPlugTypeOption(
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    val productGroup: ProductGroup,
) {
    data object Ccs :
        EvPlugTypeOption(
            R.drawable.ic_poi_ev_plug_ccs,
            R.string.filter_ev_plug_type_ccs,
            ProductGroup.EV_CCS,
        )

    data object Chademo :
        EvPlugTypeOption(
            R.drawable.ic_poi_ev_plug_chademo,
            R.string.filter_ev_plug_type_chademo,
            ProductGroup.EV_CHADEMO,
        )

    data object Other :
        EvPlugTypeOption(
            R.drawable.ic_ev_plug_other,
            R.string.filter_ev_plug_type_other,
            ProductGroup.EV_OTHER,
        )

    /**
     * Uses the same drawable as Other, so only its label and product group set the two apart.
     */
    data object Schuko :
        EvPlugTypeOption(
            R.drawable.ic_ev_plug_other,
            R.string.filter_ev_plug_type_schuko,
            ProductGroup.EV_SCHUKO,
        )

    data object Tesla :
        EvPlugTypeOption(
            R.drawable.ic_poi_ev_plug_tesla,
            R.string.filter_ev_plug_type_tesla,
            ProductGroup.EV_TESLA,
        )

    data object Type1 :
        EvPlugTypeOption(
            R.drawable.ic_poi_ev_plug_type1,
            R.string.filter_ev_plug_type_type1,
            ProductGroup.EV_TYPE_1
        )

    data object Type2 :
        EvPlugTypeOption(
            R.drawable.ic_poi_ev_plug_type2,
            R.string.filter_ev_plug_type_type2,
            ProductGroup.EV_TYPE_2
        )

    data object Type3 :
        EvPlugTypeOption(
            R.drawable.ic_poi_ev_plug_type3,
            R.string.filter_ev_plug_type_type3,
            ProductGroup.EV_TYPE_3
        )
}
