/*
 * Renders an HTML string into a TextView, applies the given text color, typeface and link color,
 * and adds links for web URLs. On Android P and later, Linkify.addLinks does the link step. On
 * older versions, LinkifyCompat.a runs on spannable text. A LinkMovementMethod is installed only
 * when that call returns true.
 */
package app.torrilor.compose

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat

internal class HtmlTextBinder(
    private val html: String,
    private val textColor: Color,
    private val typeface: Typeface,
    private val linkColor: Color,
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // The text must be set first, because the link steps below read view.text.
        view.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        view.setTextColor(textColor.toArgb())
        view.typeface = typeface
        // Setting this to true means the linksClickable checks in the older branch always pass.
        view.linksClickable = true
        view.setLinkTextColor(linkColor.toArgb())

        // VERSION_CODES.P is API level 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Linkify.addLinks(view, Linkify.WEB_URLS)
        } else {
            // Spannable text gets its links in place; any other text is linkified in a
            // spannable copy that is written back. Taps need a LinkMovementMethod.
            val currentText = view.text
            if (currentText is Spannable) {
                val added = LinkifyCompat.a(currentText)
                if (added) {
                    val hasMethod = view.movementMethod is LinkMovementMethod
                    // If the view already has a LinkMovementMethod, it is kept and not replaced.
                    if (!hasMethod && view.linksClickable) {
                        view.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            } else {
                val spannable = SpannableString.valueOf(currentText)
                val added = LinkifyCompat.a(spannable)
                if (added) {
                    val hasMethod = view.movementMethod is LinkMovementMethod
                    if (!hasMethod && view.linksClickable) {
                        view.movementMethod = LinkMovementMethod.getInstance()
                    }
                    // The copy is written back only when the call returned true; otherwise the
                    // text from fromHtml stays as it is.
                    view.text = spannable
                }
            }
        }
    }
}
