/*
 * Shows PIN entry progress as four dots. pinValue holds up to four digits, and every assignment
 * redraws the dots: full for entered digits and faded for the rest. Digits come in through
 * appendDigit and are cleared with clearPin, and onPinCompleteListener fires when the fourth digit
 * lands.
 */
package com.cyvilio.ui_library.views.pin_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cyvilio.native_tanktaler_android.R

class RydPinView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var onPinCompleteListener: (() -> Unit)? = null

    var pinValue: String = ""
        private set(value) {
            // Once four digits are stored, later appends are dropped, e.g. a fifth digit leaves
            // "1234" and does not fire the listener again.
            when (value.length) {
                0 -> field = value // Always accept an empty value on clear
                else -> {
                    // Refuse if full.
                    if (field.length < 4 && value.length <= 4) {
                        field = value
                        if (value.length == 4) {
                            onPinCompleteListener?.invoke()
                        }
                    }
                }
            }

            // The dots are redrawn from field, not value, so a refused append redraws the same
            // state.
            for (dotView in dotViews) {
                dotView.alpha = 0.2f
            }
            for (c in field.indices) {
                dotViews[c].alpha = 1f
            }
        }

    private lateinit var dotViews: List<View>

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ryd_pin_view, this, true)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        dotViews = mutableListOf(
            view.findViewById<View>(R.id.pinViewDot1)!!,
            view.findViewById<View>(R.id.pinViewDot2)!!,
            view.findViewById<View>(R.id.pinViewDot3)!!,
            view.findViewById<View>(R.id.pinViewDot4)!!
        )

        // This runs the setter, which dims all four dots before any input.
        clearPin()
    }

    fun appendDigit(digit: Char) {
        if (digit.isDigit()) {
            pinValue = "$pinValue$digit"
        }
    }

    fun clearPin() {
        pinValue = ""
    }
}
