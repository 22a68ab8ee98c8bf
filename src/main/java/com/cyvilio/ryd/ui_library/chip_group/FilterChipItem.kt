package com.cyvilio.ryd.ui_library.chip_group

/**
 * One filter chip: the label it shows and the value it stands for.
 */
data class FilterChipItem<T>(
    val label: String,
    val value: T,
)
