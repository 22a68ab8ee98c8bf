/*
 * Table of looks for the main filter types, indexed by type number: background drawable, title
 * string, icon and text colour. The three-argument constructor defaults the colour to white, so
 * only the last entry, with its blue-green text, differs. FilterButton and FilterEvents both index
 * this array, so reordering it changes which look each type number gets.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import com.cyvilio.native_tanktaler_android.R;

public class FilterButtonViewModel
{
	public static FilterButtonViewModel models[] = {
			new FilterButtonViewModel( R.drawable.filter_background_nice_blue, R.string.EVENTS_FILTER_all, R.drawable.ic_oval_all ),
			new FilterButtonViewModel( R.drawable.filter_background_dark_turquoise, R.string.EVENTS_FILTER_trips, R.drawable.ic_oval_trips ),
			new FilterButtonViewModel( R.drawable.filter_background_dusky_blue, R.string.EVENTS_FILTER_costs, R.drawable.ic_oval_costs ),
			new FilterButtonViewModel( R.drawable.filter_background_squash, R.string.EVENTS_FILTER_warning, R.drawable.ic_oval_warnings ),
			new FilterButtonViewModel( R.drawable.filter_background_light_teal, R.string.EVENTS_FILTER_general, R.drawable.ic_oval_notes, R.color.blueGreen ),
	};

	public final int backgroundRes;
	public final int titleRes;
	public final int iconRes;
	public final int colorRes;

	public FilterButtonViewModel( final int backgroundRes, final int titleRes, final int iconRes )
	{

		this( backgroundRes, titleRes, iconRes, R.color.white );
	}

	public FilterButtonViewModel( final int backgroundRes, final int titleRes, final int iconRes, final int colorRes )
	{

		this.backgroundRes = backgroundRes;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.colorRes = colorRes;
	}
}
