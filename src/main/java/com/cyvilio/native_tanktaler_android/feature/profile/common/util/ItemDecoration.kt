/*
 * Adds a fixed bottom gap, read once from a dimension resource, under each RecyclerView item
 * except the last, so the list has no trailing space.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.common.util

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvilio.native_tanktaler_android.R

internal class ItemDecoration(resources: Resources) : RecyclerView.ItemDecoration() {

    private val spacing: Int = resources.getDimensionPixelSize(R.dimen.grid_size_2x)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // This is -1 for a view that is being removed, and with 5 items only positions 0 to 3 pass
        // the range check below; if there is no adapter, no offset is set.
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount

        // Every item except the last one gets bottom spacing
        itemCount?.let { count ->
            if (itemPosition in 0 until count - 1) outRect.bottom = spacing
        }
    }
}
