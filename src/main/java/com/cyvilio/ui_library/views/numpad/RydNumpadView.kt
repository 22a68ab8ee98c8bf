/*
 * Inflates a numpad layout into this frame and puts a click listener on each direct child of the
 * pinViewKeyboard group. Taps are reported through onButtonTapListener as a digit or a backspace,
 * with this view as the sender. Nothing is reported while no listener is set.
 */
package com.cyvilio.ui_library.views.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvilio.native_tanktaler_android.R

class RydNumpadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The listener is read at tap time, so it can be set or replaced after construction.
     */
    var onButtonTapListener: ((sender: RydNumpadView, tappedButton: NumPadButton) -> Unit)? = null

    init {
        // With attachToRoot true, inflate returns this frame itself, which is why the cast to
        // ViewGroup holds.
        val view = LayoutInflater.from(context).inflate(R.layout.ryd_numpad_view, this, true) as ViewGroup
        view.findViewById<ViewGroup>(R.id.pinViewKeyboard)!!.let { vg ->
            for (i in 0 until vg.childCount) {
                val child = vg.getChildAt(i)
                when (child.id) {
                    R.id.pinKeyboardBackSpace -> child.setOnClickListener { onButtonTapListener?.invoke(this, NumPadButton.Backspace) }
                    else -> {
                        child.setOnClickListener {
                            onButtonTapListener?.invoke(
                                this,
                                when (child.id) {
                                    R.id.pinKeyboard0 -> NumPadButton.Number('0')
                                    R.id.pinKeyboard1 -> NumPadButton.Number('1')
                                    R.id.pinKeyboard2 -> NumPadButton.Number('2')
                                    R.id.pinKeyboard3 -> NumPadButton.Number('3')
                                    R.id.pinKeyboard4 -> NumPadButton.Number('4')
                                    R.id.pinKeyboard5 -> NumPadButton.Number('5')
                                    R.id.pinKeyboard6 -> NumPadButton.Number('6')
                                    R.id.pinKeyboard7 -> NumPadButton.Number('7')
                                    R.id.pinKeyboard8 -> NumPadButton.Number('8')
                                    R.id.pinKeyboard9 -> NumPadButton.Number('9')
                                    else -> {
                                        // A child whose id matches no digit id still gets a
                                        // listener, but its taps report nothing.
                                        return@setOnClickListener
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    sealed class NumPadButton {
        /**
         * The digit is a Char from '0' to '9', in the form RydPinView.appendDigit takes.
         */
        data class Number(val digit: Char) : NumPadButton()
        object Backspace : NumPadButton()
    }
}
