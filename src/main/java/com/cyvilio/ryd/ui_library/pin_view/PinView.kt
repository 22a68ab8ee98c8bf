/*
 * Shows a four-digit PIN as four dots, lit up to the number of digits entered. appendDigit and
 * clearPin both go through setPinValue, which accepts a new value only while the PIN is
 * incomplete. It fires onPinCompleteListener when the PIN reaches four digits and then redraws
 * every dot.
 */
package com.cyvilio.ryd.ui_library.pin_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.cyvilio.ryd.ui_library.R

/**
 * PinView is a horizontal LinearLayout showing one dot view per PIN digit.
 * Supporting another number of PIN digits would mean changing dotViews.
 */
class PinView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var onPinCompleteListener: (() -> Unit)? = null

    private lateinit var dotViews: List<View>

    var pinValue: String = ""
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pin, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        val dotViewIds = arrayOf(
            R.id.pinViewDot1,
            R.id.pinViewDot2,
            R.id.pinViewDot3,
            R.id.pinViewDot4
        )

        dotViews = dotViewIds.map { findCachedView<View>(it) }

        setPinValue("")
    }

    private fun setPinValue(value: String) {

        when {
            value.isEmpty() -> pinValue = value
            // Once four digits are held, further appends are dropped until clearPin is called. For
            // example, "123" plus '4' is stored and fires the listener, then "1234" plus '5' is
            // ignored, though the dots are still redrawn.
            pinValue.length < PIN_LENGTH && value.length <= PIN_LENGTH -> {
                pinValue = value
                if (value.length == PIN_LENGTH) {
                    onPinCompleteListener?.invoke()
                }
            }
        }

        // Dims all dots and then lights the first pinValue.length of them. The index stays within
        // the four dots because pinValue never grows past PIN_LENGTH.
        dotViews.forEach { it.alpha = .2f }

        for (index in 0 until pinValue.length) {
            dotViews[index].alpha = 1f
        }
    }

    fun appendDigit(digit: Char) {
        // Characters that are not digits are ignored.
        if (digit.isDigit()) setPinValue(pinValue + digit)
    }

    fun clearPin() {
        setPinValue("")
    }


    private var viewCache: HashMap<Int, View>? = null

    /**
     * Caches lookups by id and creates the map on first use. An id with no matching view throws
     * from the !! assertion.
     */
    fun <V : View> findCachedView(id: Int): V {
        @Suppress("UNCHECKED_CAST")
        return viewCache?.get(id) as V?
            ?: findViewById<V>(id)!!.also {
                viewCache?.set(id, it) ?: {
                    viewCache = hashMapOf(id to it)
                }()
            }
    }

    companion object {
        private const val PIN_LENGTH = 4
    }
}
