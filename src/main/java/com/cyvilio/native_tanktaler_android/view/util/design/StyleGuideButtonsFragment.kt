/*
 * Shows twelve MaterialButton styles in a dark card and a light card and lets the user edit them
 * live. onViewCreated collects the buttons into one list and wires three controls to it. A theme
 * switch swaps which card is visible, an enabled switch toggles every button, and a text field's
 * contents become every button's label. Card visibility is set from the theme switch's current
 * state before its listener is attached, so the cards match the switch from the start.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.cyvilio.native_tanktaler_android.R

class StyleGuideButtonsFragment : Fragment(R.layout.fragment_styleguide_buttons) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val button1 = requireView().findViewById<MaterialButton>(R.id.rydButton)
		val button2 = requireView().findViewById<MaterialButton>(R.id.rydButtonOutlined)
		val button3 = requireView().findViewById<MaterialButton>(R.id.rydButtonBorderless)

		val button4 = requireView().findViewById<MaterialButton>(R.id.rydButtonSecondary)
		val button5 = requireView().findViewById<MaterialButton>(R.id.rydButtonSecondaryOutlined)
		val button6 = requireView().findViewById<MaterialButton>(R.id.rydButtonSecondaryBorderless)

		val button7 = requireView().findViewById<MaterialButton>(R.id.rydButtonLight)
		val button8 = requireView().findViewById<MaterialButton>(R.id.rydButtonOutlinedLight)
		val button9 = requireView().findViewById<MaterialButton>(R.id.rydButtonBorderlessLight)

		val button10 = requireView().findViewById<MaterialButton>(R.id.rydButtonSecondaryLight)
		val button11 = requireView().findViewById<MaterialButton>(R.id.rydButtonSecondaryOutlinedLight)
		val button12 = requireView().findViewById<MaterialButton>(R.id.rydButtonSecondaryBorderlessLight)

		// listOfNotNull drops any id that findViewById does not find in the layout, so the
		// listeners below only touch buttons that exist.
		val buttons = listOfNotNull(
			button1, button2, button3,
			button4, button5, button6,
			button7, button8, button9,
			button10, button11, button12
		)

		val styleGuideShowcaseButtonsThemeSwitch =
			requireView().requireViewById<SwitchMaterial>(R.id.styleGuideShowcaseButtonsThemeSwitch)

		updateCardVisibility(styleGuideShowcaseButtonsThemeSwitch.isChecked)

		requireView().requireViewById<SwitchMaterial>(R.id.styleGuideShowcaseButtonsThemeSwitch).setOnCheckedChangeListener { _, isChecked ->
			updateCardVisibility(isChecked)
		}

		// The enabled switch gets no initial sync, so the buttons keep their layout-defined
		// enabled state until it is first toggled.
		requireView().requireViewById<SwitchMaterial>(R.id.customizableButtonEnabled).setOnCheckedChangeListener { _, isChecked ->
			buttons.forEach {
				it.isEnabled = isChecked
			}
		}

		requireView().requireViewById<TextInputEditText>(R.id.customizableButtonText).addTextChangedListener(object : TextWatcher {
			// Runs after every edit and copies the whole current text to all buttons; a null
			// Editable passes null as their text.
			override fun afterTextChanged(s: Editable?) {
				buttons.forEach {
					it.text = s?.toString()
				}
			}

			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			}
		})
	}

	/**
	 * Exactly one card is visible: true shows the light card and hides the dark one, false does
	 * the reverse.
	 */
	private fun updateCardVisibility(lightTheme: Boolean) {
		requireView().requireViewById<MaterialCardView>(R.id.styleGuideShowcaseButtonsCard).visibility =
			if (lightTheme) View.GONE else View.VISIBLE

		requireView().requireViewById<MaterialCardView>(R.id.styleGuideShowcaseButtonsCardLight).visibility =
			if (lightTheme) View.VISIBLE else View.GONE
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
