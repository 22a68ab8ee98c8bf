package com.cyvilio.ryd.ui_library.chip_group

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * A group of checkable filter chips, one per item; any number of them can be selected.
 */
class FilterChipGroup<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ChipGroup(context, attrs) {

    private var items: List<FilterChipItem<T>> = emptyList()
    private var selectionChangedListener: (() -> Unit)? = null
    private var updatingSelection = false

    /** The values of the chips that are checked, in item order. */
    val selectedItems: Set<T>
        get() = items.filterIndexed { index, _ -> (getChildAt(index) as Chip).isChecked }
            .mapTo(LinkedHashSet()) { it.value }

    /** Replaces the chips by one unchecked chip per item. */
    fun setItems(newItems: List<FilterChipItem<T>>) {
        items = newItems
        removeAllViews()
        newItems.forEach { item ->
            addView(Chip(context).apply {
                text = item.label
                isCheckable = true
                setOnCheckedChangeListener { _, _ ->
                    if (!updatingSelection) selectionChangedListener?.invoke()
                }
            })
        }
    }

    /** Checks exactly the chips whose values are in [values], without notifying the listener. */
    fun setSelectedItems(values: Collection<T>) {
        updatingSelection = true
        items.forEachIndexed { index, item -> (getChildAt(index) as Chip).isChecked = item.value in values }
        updatingSelection = false
    }

    /** Called whenever the user checks or unchecks a chip. */
    fun setOnChipSelectionChangedListener(listener: () -> Unit) {
        selectionChangedListener = listener
    }
}
