/*
 * Acts as one function object whose work is chosen by kind: kind 0 takes a Context and builds a
 * themed TextView whose formatted text comes from two string states, while any other kind takes a
 * NavOptionsBuilder and sets which back-stack entries to pop before navigating. What firstState,
 * secondState and mode hold depends on kind, and a mismatch throws ClassCastException.
 */
package app.compose.flows

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils

class LoadingDialogLambda(
    private val firstState: Any,
    private val mode: Int,
    private val kind: Int,
    private val secondState: Any,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val ctx = value as Context
            // For kind 0, mode is used as the theme resource that the TextView resolves its style
            // from.
            val wrapper = ContextThemeWrapper(ctx, mode)
            val color = ctx.getColor(2131100544)
            val tv = TextView(wrapper, null, 2132017722).apply {
                setTextColor(color)
                StringUtils.setText(this, ctx.getString(
                    2131952437,
                    (firstState as MutableState<*>).value as String,
                    (secondState as MutableState<*>).value as String
                ))
            }
            tv
        }
        else -> {
            val builder = value as NavOptionsBuilder
            // Here mode is only a flag, and only 1 enables the map-driven popping. Example: keys
            // 1, 2 and 3 leave 2 and 3 after the filter, so the list under key 2 is used; a map
            // with only key 1, or an empty map, yields null and pops nothing.
            if (mode == 1) {
                // pop up to every entry stored under the smallest key above 1
                ((firstState as LinkedHashMap<*, *>)
                    .filter { it.key as Int > 1 }
                    .minByOrNull { it.key as Int }?.value as List<NavBackStackEntry?>?)
                    ?.forEach { backStackEntry ->
                        backStackEntry?.destination?.route?.let {
                            builder.popUpTo(it) { inclusive = true }
                        }
                    }
            }
            // close the loading dialog if it is the current destination
            if ((secondState as NavHostController).currentDestination?.route == "dialog/loading") {
                builder.popUpTo("dialog/loading") { inclusive = true }
            }
            // Returns Unit because the builder is changed in place.
            Unit
        }
    }
}
