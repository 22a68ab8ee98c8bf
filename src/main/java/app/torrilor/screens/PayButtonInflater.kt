/*
 * Implements the inflate function type (inflater, parent, attach flag) to inflate the pay button
 * binding and set a click listener on its root view that wraps the given callback. Inflation is
 * the same in every branch; the variant only chooses the integer handed to FunctionClickListener
 * along with onClick.
 */
package app.torrilor.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvilio.native_tanktaler_android.databinding.PayWithGooglepayButtonBinding

class PayButtonInflater(
    private val variant: Int,
    private val onClick: () -> Unit,
) : (LayoutInflater, ViewGroup, Boolean) -> PayWithGooglepayButtonBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attached: Boolean,
    ): PayWithGooglepayButtonBinding =
        when (variant) {
            // Variant 1 passes 0 and variant 0 passes 1, so these two values are swapped; any
            // other variant passes 2.
            1 -> {
                // The attach flag is passed through unchanged, so the caller decides whether the
                // view is added to parent.
                PayWithGooglepayButtonBinding.inflate(layoutInflater, parent, attached).apply {
                    rootView.setOnClickListener(FunctionClickListener(0, onClick))
                }
            }

            0 -> {
                PayWithGooglepayButtonBinding.inflate(layoutInflater, parent, attached).apply {
                    rootView.setOnClickListener(FunctionClickListener(1, onClick))
                }
            }

            else -> {
                PayWithGooglepayButtonBinding.inflate(layoutInflater, parent, attached).apply {
                    rootView.setOnClickListener(FunctionClickListener(2, onClick))
                }
            }
        }
}
