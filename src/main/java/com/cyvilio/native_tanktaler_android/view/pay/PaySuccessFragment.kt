/*
 * Runs the screen shown after a successful payment, where the user states whether the tank was
 * filled and may enter the odometer reading before finishing. The payment state is read once from
 * the activity-scoped PayViewModel, and the Done button passes the switch choice and an odometer
 * value to finishPayment. When the odometer is shown, the edit text is a display of odometerValue:
 * a TextWatcher turns each keystroke into a digit append or removal, then rewrites the text as the
 * number plus a colored km label. Views are fetched through an id cache that onDestroyView
 * empties.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.functions.collapse
import com.cyvilio.native_tanktaler_android.util.functions.expand
import com.cyvilio.native_tanktaler_android.util.functions.lazyValue
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.OdometerValue
import com.cyvilio.native_tanktaler_android.view.util.views.SlidingSwitch

class PaySuccessFragment : Fragment(R.layout.fragment_pay_success) {
    /**
     * Scoped to the activity's ViewModelStore, so every fragment of the same activity gets the
     * same PayViewModel instance.
     */
    private val viewModel: PayViewModel by lazyValue {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(PayViewModel::class.java)
    }

    /**
     * Holds the odometer reading; the edit text is always rebuilt from this number and never
     * parsed back from the text.
     */
    private val odometerValue = OdometerValue(0)
    private val kmLabelText: String by lazyValue {
        getString(R.string.ODOMETER_km)
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns the cached view if there is one, otherwise looks it up in the fragment's root view
     * and caches it; returns null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cachedView = viewCache?.get(id)
        if (cachedView != null) {
            return cachedView
        }
        view?.let {
            val view = it.findViewById<View>(id)
            viewCache?.put(id, view)
            return view
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, views from a destroyed hierarchy would be returned after the view is
        // recreated.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup Tank full switch
        (findCachedView(R.id.paySuccessTankFullSwitch) as SlidingSwitch).also { slidingSwitch ->
            if (!slidingSwitch.locked && slidingSwitch.currentState != SlidingSwitch.ChosenState.right) {
                // Defaults to right, which the Done button treats as not tank full; a locked
                // switch keeps its state.
                slidingSwitch.switchTo(SlidingSwitch.ChosenState.right, false)
            }
        }

        // Get UI State
        val state = viewModel.uiStateData.value

        // If applicable set Odometer stuff up
        if (state is PayUIState.PaymentSuccess && state.showOdometer) {
            (findCachedView(R.id.paySuccessOdometerEditText) as AppCompatEditText).isCursorVisible = false
            (findCachedView(R.id.paySuccessOdometerEditText) as AppCompatEditText).setText(formatOdometer(odometerValue.value))
            (findCachedView(R.id.paySuccessOdometerEditText) as AppCompatEditText).addTextChangedListener(odometerTextChangeListener)
            (findCachedView(R.id.paySuccessOdometerEditText) as AppCompatEditText).visibility = View.VISIBLE
            (findCachedView(R.id.paySuccessOdometerLabel) as AppCompatTextView).visibility = View.VISIBLE
        }

        // Finish Button
        (findCachedView(R.id.payDone) as MaterialButton).setOnClickListener {
            // Only the left position counts as a full tank.
            val tankFull = (findCachedView(R.id.paySuccessTankFullSwitch) as SlidingSwitch).chosenState == SlidingSwitch.ChosenState.left
            if (state is PayUIState.PaymentSuccess && state.showOdometer) {
                viewModel.finishPayment(tankFull, odometerValue.value)
            } else {
                // Falls back to the car's stored odometer, or 0 when coreServiceThings is null or
                // the thing is not found.
                val currentOdometer = viewModel.coreServiceThings.getCarThing(viewModel.thingId)?.odometerKM ?: 0
                viewModel.finishPayment(tankFull, currentOdometer)
            }
        }

        // Setup Question Button to toggle the level container
        (findCachedView(R.id.paySuccessLevelQuestionButton) as MaterialButton).setIconResource(R.drawable.ic_arrow_down)
        (findCachedView(R.id.paySuccessLevelQuestionButton) as MaterialButton).iconGravity = MaterialButton.ICON_GRAVITY_END
        (findCachedView(R.id.paySuccessLevelQuestionButton) as MaterialButton).setOnClickListener {
            // The next action depends on the container's current visibility; the arrow icon is
            // swapped in the animation callback, after the 250 ms animation.
            if ((findCachedView(R.id.paySuccessLevelContainer) as LinearLayout).visibility == View.VISIBLE) {
                (findCachedView(R.id.paySuccessLevelContainer) as LinearLayout).collapse(250L) {
                    (findCachedView(R.id.paySuccessLevelQuestionButton) as MaterialButton).setIconResource(R.drawable.ic_arrow_down)
                }
            } else {
                (findCachedView(R.id.paySuccessLevelContainer) as LinearLayout).expand(250L) {
                    (findCachedView(R.id.paySuccessLevelQuestionButton) as MaterialButton).setIconResource(R.drawable.ic_arrow_up)
                }
            }
        }
    }

    /**
     * Builds the number, a space and the km label, coloring only the label; with a label "km",
     * 1234 gives "1234 km" with the span covering 5 to 7.
     */
    private fun formatOdometer(odometer: Int): CharSequence {
        val spannable = SpannableStringBuilder()

        // Add odometer value
        spannable.append(odometer.toString()).append(" ")

        // Add `km` label in blue.
        val start = spannable.length
        spannable.append(kmLabelText)
        val end = spannable.length
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.light_blue)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    val odometerTextChangeListener = object : TextWatcher {
        var suppressNextChange = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!suppressNextChange && s != null) {
                // One inserted character is read as a digit and appended: 123 plus '4' gives 1234.
                // Values above 9999999 are refused, and a non-digit throws and is ignored.
                if (count == 1) {
                    try {
                        val newChar = s.subSequence(start, start + 1).toString()
                        val newVal = newChar.toInt()
                        val odoLocalCopy = odometerValue.value
                        if (odoLocalCopy * 10 + newVal <= 9999999) {
                            odometerValue.value = odometerValue.value * 10 + newVal
                        }
                    } catch (e: NumberFormatException) { // Just ignore non-digit input
                    }
                } else if (before == 1 && count == 0) {
                    // Any single-character deletion drops the last digit, even if a label letter
                    // was deleted: 1234 becomes 123, and 0 stays 0.
                    if (odometerValue.value != 0) {
                        odometerValue.value = odometerValue.value / 10
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable?) { // Keep the cursor in front of the km label
            with((findCachedView(R.id.paySuccessOdometerEditText) as AppCompatEditText).text) {
                if (this != null) {
                    // The caret goes just before the space, so typed digits land after the number;
                    // a shorter text is left alone.
                    if (this.length > (1 + kmLabelText.length)) {
                        Selection.setSelection(this, this.length - kmLabelText.length - 1)
                    }
                }
            }
            // This pass comes from the setText below; skipping it stops the rewrite from
            // retriggering itself endlessly.
            if (suppressNextChange) {
                suppressNextChange = false
                return
            }
            // Despite its name, this is the formatted text. Typing '4' at the caret in "123 km"
            // already gives "1234 km" and no rewrite happens, but "123x km" is replaced with "123
            // km".
            val newCaretPos = formatOdometer(odometerValue.value)
            if (s?.toString() != newCaretPos.toString()) {
                suppressNextChange = true
                (findCachedView(R.id.paySuccessOdometerEditText) as AppCompatEditText).setText(newCaretPos)
            }
        }
    }
}
