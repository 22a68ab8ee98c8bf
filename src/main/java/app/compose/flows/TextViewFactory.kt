/*
 * Builds a themed TextView from a Context and chooses its content and layout by kind: kind 0
 * formats a string resource with a state's text, kind 1 shows an entity's description centred, and
 * any other kind shows a plain string start-aligned with a different style. Each branch wraps the
 * Context in the themeRes theme and applies the same text colour.
 */
package app.compose.flows

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

class TextViewFactory(
    private val value: Any,
    private val themeRes: Int,
    private val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * value must match kind: a MutableState holding a String for 0, TorriLorUIStateEntity.Allane for
     * 1, and a String otherwise. A mismatch throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val ctx = value as Context
            val wrapper = ContextThemeWrapper(ctx, themeRes)
            val color = ctx.getColor(2131100544)
            val tv = TextView(wrapper, null, 2132017722).apply {
                setTextColor(color)
                StringUtils.setText(this, ctx.getString(
                    2131952435,
                    (this@TextViewFactory.value as MutableState<*>).value as String
                ))
            }
            tv
        }
        1 -> {
            val ctx = value as Context
            val wrapper = ContextThemeWrapper(ctx, themeRes)
            val color = ctx.getColor(2131100544)
            val tv = TextView(wrapper, null, 2132017722).apply {
                setTextColor(color)
                // A null description is shown as an empty string, not as the text "null".
                StringUtils.setText(this, (this@TextViewFactory.value as TorriLorUIStateEntity.Allane).description ?: "")
                gravity = Gravity.CENTER
            }
            tv
        }
        else -> {
            val ctx = value as Context
            val wrapper = ContextThemeWrapper(ctx, themeRes)
            val color = ctx.getColor(2131100544)
            val tv = TextView(wrapper, null, 2132017720).apply {
                setTextColor(color)
                StringUtils.setText(this, this@TextViewFactory.value as String)
                // This branch applies its style twice: once as the default style in the
                // constructor and again through setTextAppearance.
                setTextAppearance(2132017720)
                gravity = Gravity.START
            }
            tv
        }
    }
}
