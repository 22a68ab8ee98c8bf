/*
 * Returns the wrapped fragment itself each time it is invoked.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : () -> Any? {
    override fun invoke(): Any? = fragment
}
