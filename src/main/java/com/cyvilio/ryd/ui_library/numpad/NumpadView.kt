/*
 * Inflates the numpad layout into itself and turns taps on the keyboard grid's direct children
 * into NumPadButton events sent to onButtonTapListener. The backspace child sends Backspace, and
 * every other child sends the first character of its label, but only if it is a Button.
 */
package com.cyvilio.ryd.ui_library.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout

import com.cyvilio.ryd.ui_library.R

class NumpadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Read at tap time, so it can be set or replaced after construction; while it is null, taps
     * are ignored.
     */
    var onButtonTapListener: ((NumpadView, NumPadButton) -> Unit)? = null

    init {
        val mainView = LayoutInflater.from(context).inflate(R.layout.view_numpad, this, true) as ViewGroup
        val gridLayout = mainView.findViewById<GridLayout>(R.id.pinViewKeyboard)!!

        for (childIndex in 0 until gridLayout.childCount) {
            val view = gridLayout.getChildAt(childIndex)

            when (view.id) {
                R.id.pinKeyboardBackSpace -> {
                    view.setOnClickListener {
                        onButtonTapListener?.invoke(this@NumpadView, NumPadButton.Backspace)
                    }
                }
                else -> {
                    view.setOnClickListener {
                        if (it is Button) {
                            // A button labelled "7" sends Number('7'), while a child that is not a
                            // Button gets a listener that never fires.
                            onButtonTapListener?.invoke(
                                this@NumpadView,
                                NumPadButton.Number(it.text.toString().first())
                            )
                        }
                    }
                }
            }
        }
    }

    sealed class NumPadButton {
        data class Number(val digit: Char) : NumPadButton()

        object Backspace : NumPadButton()
    }
}
