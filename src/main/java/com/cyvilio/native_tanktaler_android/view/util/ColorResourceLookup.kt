/*
 * Maps a slot index to one color resource and reads it from the provider's resources when invoked,
 * so each lazy property in MainCustomizationColorsProvider loads its color only on first access.
 */
package com.cyvilio.native_tanktaler_android.view.util

import androidx.core.content.res.ResourcesCompat
import com.cyvilio.native_tanktaler_android.R

// Loads the color resource belonging to the given lazy color slot.
class ColorResourceLookup(private val index: Int, private val provider: MainCustomizationColorsProvider) : Function0<Int> {
    override operator fun invoke(): Int {
        // Slots 4 and 5 both give white, and any index outside 0 to 5 throws when that lazy
        // property is first read.
        when (index) {
            0 -> return ResourcesCompat.getColor(provider.resources, R.color.incognito, null)
            1 -> return ResourcesCompat.getColor(provider.resources, R.color.waterBlue, null)
            2 -> return ResourcesCompat.getColor(provider.resources, R.color.midBlue, null)
            3 -> return ResourcesCompat.getColor(provider.resources, R.color.darkBlue, null)
            4 -> return ResourcesCompat.getColor(provider.resources, R.color.white, null)
            5 -> return ResourcesCompat.getColor(provider.resources, R.color.white, null)
            else -> throw NullPointerException()
        }
    }
}
