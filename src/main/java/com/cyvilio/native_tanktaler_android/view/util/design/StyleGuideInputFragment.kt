/*
 * Shows TextInputLayout boxes in a dark card and a light card, controlled by theme, enabled and
 * error switches. onViewCreated first applies each switch's current state, then attaches listeners
 * that reapply it on every change. Each helper fetches the layouts again through inputLayouts, so
 * the boxes in the hidden card change too. Both cards therefore match when the theme is swapped.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputLayout
import com.cyvilio.native_tanktaler_android.R

class StyleGuideInputFragment : Fragment(R.layout.fragment_styleguide_input) {

	/**
	 * Resolved on every access, which must come after the view exists, because requireView()
	 * throws before that. The list holds four dark and four light boxes, so every toggle reaches
	 * both cards.
	 */
	private val inputLayouts get() = run {
		listOf<TextInputLayout>(
			requireView().requireViewById(R.id.styleGuideShowcaseInputBox),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBox2),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBox3),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBox4),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBoxLight),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBoxLight2),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBoxLight3),
			requireView().requireViewById(R.id.styleGuideShowcaseInputBoxLight4),
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		val styleGuideShowcaseInputThemeSwitch = requireView().requireViewById<SwitchMaterial>(R.id.styleGuideShowcaseInputThemeSwitch)
		val styleGuideShowcaseInputEnabledSwitch = requireView().requireViewById<SwitchMaterial>(R.id.styleGuideShowcaseInputEnabledSwitch)
		val styleGuideShowcaseInputErrorSwitch = requireView().requireViewById<SwitchMaterial>(R.id.styleGuideShowcaseInputErrorSwitch)

		// The initial sync runs before the listeners are attached, so the boxes match the switches
		// without waiting for a toggle.
		updateCardVisibility(styleGuideShowcaseInputThemeSwitch.isChecked)
		setInputsEnabled(styleGuideShowcaseInputEnabledSwitch.isChecked)
		setInputsError(styleGuideShowcaseInputErrorSwitch.isChecked)


		styleGuideShowcaseInputThemeSwitch.setOnCheckedChangeListener { _, isChecked ->
			updateCardVisibility(isChecked)
		}

		styleGuideShowcaseInputEnabledSwitch.setOnCheckedChangeListener { _, isChecked ->
			setInputsEnabled(isChecked)
		}

		styleGuideShowcaseInputErrorSwitch.setOnCheckedChangeListener { _, isChecked ->
			setInputsError(isChecked)
		}
	}

	private fun setInputsEnabled(enabled: Boolean) {
		inputLayouts.forEach { it.isEnabled = enabled }
	}

	private fun setInputsError(withError: Boolean) {
		// A non-null error shows the sample message under each box, and null clears it, so
		// switching off removes the message from all eight.
		inputLayouts.forEach { it.error = if (withError) "Sample error message" else null }
	}

	/**
	 * Same swap as in the buttons screen: true shows only the light card, false only the dark one.
	 */
	private fun updateCardVisibility(lightTheme: Boolean) {
		requireView().requireViewById<MaterialCardView>(R.id.styleGuideShowcaseInputCard).visibility =
			if (lightTheme) View.GONE else View.VISIBLE

		requireView().requireViewById<MaterialCardView>(R.id.styleGuideShowcaseInputCardLight).visibility =
			if (lightTheme) View.VISIBLE else View.GONE
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
