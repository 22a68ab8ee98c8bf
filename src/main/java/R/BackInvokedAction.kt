package R

import android.window.OnBackInvokedCallback

/** Runs [callback] on back; in [mode] 0 a missing callback is ignored. */
class BackInvokedAction(
    @JvmField val mode: Int,
    @JvmField val callback: (() -> Unit)?,
) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (mode) {
            0 -> callback?.invoke()
            // Any mode other than 0 throws NullPointerException when callback is null.
            1 -> callback!!.invoke()
            else -> callback!!.invoke()
        }
    }
}
