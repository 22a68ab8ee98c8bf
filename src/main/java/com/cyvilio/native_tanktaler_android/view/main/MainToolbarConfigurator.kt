/*
 * Sets up a toolbar inside a given layout with an optional navigation icon, a click callback and a
 * title.
 */
package com.cyvilio.native_tanktaler_android.view.main

import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import com.cyvilio.native_tanktaler_android.R

object MainToolbarConfigurator {

    fun setupToolbar(
        layout: LinearLayout,
        title: String,
        @DrawableRes icon: Int?,
        onNavigationClick: () -> Unit
    ) {
        // Without a mainToolbar in the layout nothing is set, not even the title, because the
        // title lookup is nested inside.
        layout.findViewById<Toolbar>(R.id.mainToolbar)?.let { toolbar ->
            if (icon != null) {
                toolbar.setNavigationIcon(icon)
            }
            toolbar.setNavigationOnClickListener {
                onNavigationClick()
            }

            layout.findViewById<TextView>(R.id.mainToolbarTitle)?.let {
                it.text = title
            }
        }
    }
}
