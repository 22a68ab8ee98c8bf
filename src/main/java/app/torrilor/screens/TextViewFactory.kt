/*
 * Creates a themed TextView whose text is an accessibility title string formatted from the current
 * values of two Compose states. The states are read once, when the view is built, so later changes
 * to them reach the view only if the factory is invoked again.
 */
package app.torrilor.screens

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils

class TextViewFactory(
    private val themeRes: Int,
    private val context: Context,
    private val firstValue: MutableState<String>,
    private val secondValue: MutableState<String>
) : (Context) -> TextView {

    override fun invoke(viewContext: Context): TextView {

        // The theme wraps the view context, while colors and strings come from the separate
        // context field.
        val contextThemeWrapper = ContextThemeWrapper(
            viewContext,
            themeRes
        )
        // The gray read here is applied as the text color.
        val background = context.getColor(R.color.gray_200)
        // attrs is null, so no XML attributes apply to this view.
        return TextView(contextThemeWrapper, null, R.style.icon_button_secondary_icon_button_secondary).apply {
            setTextColor(background)
            StringUtils.setFormattedText(
                this,
                this@TextViewFactory.context.getString(R.string.pay_with_wallet_accessibility_title, firstValue.value, secondValue.value)
            )
        }
    }
}
