/*
 * Shows one of two text showcase cards, chosen by a theme switch: the light card while the switch
 * is checked and the other card otherwise.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.cyvilio.native_tanktaler_android.R

class StyleGuideTextFragment : Fragment(R.layout.fragment_styleguide_text) {

    /**
     * Keeps exactly one of the two cards visible. The hidden card uses GONE, so it takes no layout
     * space.
     */
    private fun updateCardVisibility(isLightened: Boolean) {
        requireView().requireViewById<MaterialCardView>(R.id.styleGuideShowcaseTextCard)
            .apply { visibility = if (isLightened) View.GONE else View.VISIBLE }
        requireView().requireViewById<MaterialCardView>(R.id.styleGuideShowcaseTextCardLight)
            .apply { visibility = if (isLightened) View.VISIBLE else View.GONE }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<SwitchMaterial>(R.id.styleGuideShowcaseTextThemeSwitch).also {
            // Applies the switch's current state once before the listener is attached, so a
            // restored checked state shows the right card without a toggle.
            updateCardVisibility(it.isChecked)
        }.setOnCheckedChangeListener { _, isChecked ->
            updateCardVisibility(isChecked)
        }
    }
}
