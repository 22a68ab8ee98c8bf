/*
 * Returns the same stored TextView for every mode and ignores the Context, so each call yields one
 * shared view.
 */
package map.callbacks

import android.content.Context
import android.widget.TextView

class TextViewProvider(val textView: TextView, val mode: Int) : Function1<Context, TextView> {
    override fun invoke(p1: Context): TextView {
        return when (mode) {
            0 -> textView
            1 -> textView
            else -> textView
        }
    }
}
