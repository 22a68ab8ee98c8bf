/*
 * A single-line text view with a leading dot drawable whose tint follows indicatorState, and each
 * state maps to a theme color attribute. The constructor first sets the drawable, its padding and
 * a neutral tint. It then applies the rit_indicatorState and android:textAppearance XML
 * attributes, so values given in XML override those defaults.
 */
package com.cyvilio.ui_library.views.indicator_text

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.ThemeColorUtils
import com.cyvilio.ui_library.R.styleable

class RydIndicatorTextView(context: Context, attrs: AttributeSet?) : MaterialTextView(context, attrs) {

    var indicatorState: RydIndicatorState = RydIndicatorState.NEUTRAL
        set(value) {
            field = value
            // Only the compound drawable tint changes here; the text color is left as it is.
            val attr = when (value) {
                RydIndicatorState.NEUTRAL -> R.attr.rydColorBorder
                RydIndicatorState.ACTIVE -> R.attr.rydColorActionPrimary
                RydIndicatorState.WARNING -> R.attr.rydColorWarning
            }

            // Falls back to magenta when the theme color can't be resolved
            val color = ThemeColorUtils.resolveThemeColor(context, attr) ?: -65281
            TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
        }

    init {
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ryd_dot_8dp, 0, 0, 0)

        compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.ryd_indicatortext_indicator_padding)

        // A property initializer does not run the setter, so this assignment is what tints the dot
        // when XML gives no state.
        indicatorState = RydIndicatorState.NEUTRAL

        setSingleLine(true)
        setLines(1)

        if (attrs != null) {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RydIndicatorTextView)
            if (typedArray.hasValue(R.styleable.RydIndicatorTextView_rit_indicatorState)) {
                // The stored int is compared with each enum ordinal, e.g. 2 gives WARNING; a
                // number with no matching ordinal keeps the current state.
                indicatorState = RydIndicatorState.values()
                    .find { typedArray.getInt(R.styleable.RydIndicatorTextView_rit_indicatorState, 0) == it.ordinal }
                    ?: indicatorState
            }
            if (typedArray.hasValue(R.styleable.RydIndicatorTextView_android_textAppearance)) {
                // Body1 is only the getResourceId default, used if the entry does not resolve to a
                // resource id.
                val textAppearanceResId = typedArray.getResourceId(
                    R.styleable.RydIndicatorTextView_android_textAppearance,
                    R.style.TextAppearance_Ryd_Body1
                )
                setTextAppearance(textAppearanceResId)
            }
            typedArray.recycle()
        }
    }
}
