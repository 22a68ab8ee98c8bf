/*
 * Describes one filter section: a title, a control kind and the product types it filters on.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * When built in Kotlin without an id, it defaults to 0, but id can still be set to null.
 */
@Parcelize
public data class FilterSection(
    val id: Int? = 0,
    val title: String,
    val type: FilterComponentType,
    val productTypeFilter: List<String>
) : Parcelable
