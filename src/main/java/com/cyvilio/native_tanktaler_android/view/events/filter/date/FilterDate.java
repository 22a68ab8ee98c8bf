/*
 * Date filter button: a horizontal layout that inflates its button layout, checks that the
 * indicator view is present and, on click, makes the attached FilterDatePanel visible.
 * setDatePanel must be called before the first click, because the click handler reads datePanel
 * directly.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;

public class FilterDate extends LinearLayout
{
	public FilterDatePanel datePanel;

	public FilterDate( final Context context, final AttributeSet attrs )
	{

		super( context, attrs );

		final View view = View.inflate( context, R.layout.btn_filter_date, null );
		this.addView( view );

		final LinearLayout root = (LinearLayout) view;

		// The indicator is required in the layout
		final AppCompatImageView indicator = ViewBindings.findChildViewById( view, R.id.indicator );
		// Fails right away with the resource name of the missing ID instead of carrying on with an
		// incomplete layout.
		if ( indicator == null )
		{
			final String resourceName = view.getResources().getResourceName( R.id.indicator );
			throw new NullPointerException( "Missing required view with ID: ".concat( resourceName ) );
		}

		root.setOnClickListener(
				v -> datePanel.setVisibility( View.VISIBLE )
		);
	}

	public void setDatePanel( final FilterDatePanel panel )
	{

		this.datePanel = panel;
	}
}
