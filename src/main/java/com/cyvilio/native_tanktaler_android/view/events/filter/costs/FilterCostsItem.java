/*
 * Holds one entry of the cost sub-filter list: label and icon resource IDs plus the TypeSubFilter
 * it selects. The no-argument constructor builds the "all" entry, marked by isSubFilter false and
 * TypeSubFilter.none; the other constructor marks a specific category with isSubFilter true.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.costs;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeSubFilter;

public class FilterCostsItem
{
	public final int titleRes;
	public final int iconRes;
	public final boolean isSubFilter;
	public final TypeSubFilter subFilter;

	public FilterCostsItem()
	{

		this.titleRes = R.string.EVENTS_FILTER_all;
		this.iconRes = R.drawable.ic_filter_all;
		this.isSubFilter = false;
		this.subFilter = TypeSubFilter.none;
	}

	public FilterCostsItem( @StringRes final int titleRes, @DrawableRes final int iconRes, final TypeSubFilter typeSubFilter )
	{

		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.isSubFilter = true;
		this.subFilter = typeSubFilter;
	}
}
