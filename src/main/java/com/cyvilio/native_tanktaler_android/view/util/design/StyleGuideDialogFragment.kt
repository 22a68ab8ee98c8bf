/*
 * Lets the user compose and preview a RydDialogFragment. The show button reads the four text
 * fields and the image switch at click time, copies them into a Builder and shows the dialog in
 * the child fragment manager. Four random buttons fill the matching fields with random text. Each
 * field gets its own length range, and the next click on show picks that text up.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ryd.ui_library.RydDialogFragment

class StyleGuideDialogFragment : Fragment(R.layout.fragment_styleguide_dialog) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		requireView().requireViewById<MaterialButton>(R.id.customizableDialogShow).setOnClickListener {
			// Null text becomes an empty string, so the builder always receives non-null strings.
			val title = requireView().requireViewById<AppCompatEditText>(R.id.customizableDialogTitle).text?.toString()
				.orEmpty()
			val text = requireView().requireViewById<AppCompatEditText>(R.id.customizableDialogText).text?.toString()
				.orEmpty()
			val buttonText = requireView().requireViewById<AppCompatEditText>(R.id.customizableDialogButtonText).text?.toString()
				.orEmpty()
			val secondaryButtonText = requireView().requireViewById<AppCompatEditText>(R.id.customizableDialogSecondaryButtonText).text?.toString()
				.orEmpty()
			val withImage = requireView().requireViewById<SwitchMaterial>(R.id.customizableDialogWithImage).isChecked

			val builder = RydDialogFragment.Builder().apply {
				this.title = title
				this.text = text
				this.buttonText = buttonText
				this.secondaryButtonText = secondaryButtonText
				// When the switch is off, no image resource is set on the builder.
				if (withImage) {
					setImageResId(R.drawable.dongle_and_car)
				}
			}

			// Shown through childFragmentManager, so the dialog belongs to this fragment's manager
			// under this tag rather than to the activity's.
			builder.show(childFragmentManager, "SHOWCASE_DIALOG")
		}

		// Ranges differ per field: titles get 8..48, body text 20..200, and both button labels
		// 4..36.
		requireView().requireViewById<MaterialButton>(R.id.customizableDialogTitleRandom).setOnClickListener {
			requireView().requireViewById<TextInputEditText>(R.id.customizableDialogTitle).setText(
				RandomTextGenerator.randomText(8..48)
			)
		}
		requireView().requireViewById<MaterialButton>(R.id.customizableDialogTextRandom).setOnClickListener {
			requireView().requireViewById<TextInputEditText>(R.id.customizableDialogText).setText(
				RandomTextGenerator.randomText(20..200)
			)
		}
		requireView().requireViewById<MaterialButton>(R.id.customizableDialogButtonTextRandom).setOnClickListener {
			requireView().requireViewById<TextInputEditText>(R.id.customizableDialogButtonText).setText(
				RandomTextGenerator.randomText(4..36)
			)
		}
		requireView().requireViewById<MaterialButton>(R.id.customizableDialogSecondaryButtonTextRandom).setOnClickListener {
			requireView().requireViewById<TextInputEditText>(R.id.customizableDialogSecondaryButtonText).setText(
				RandomTextGenerator.randomText(4..36)
			)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
