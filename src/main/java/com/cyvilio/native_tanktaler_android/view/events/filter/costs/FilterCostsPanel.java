/*
 * Hosts the cost sub-filter list as a panel view: it inflates the shared trips panel layout, adds
 * it as a child and attaches a FilterCostsAdapter that gets this panel as its item listener.
 * Parents register through listeners, which is a set, so adding the same listener twice keeps a
 * single entry.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.costs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelFilterTripsBinding;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;

import java.util.HashSet;

public class FilterCostsPanel extends AFilterPanel implements FilterCostsAdapter.OnItemSelectedListener
{
	public interface OnSelectListener
	{
		/**
		 * Called when the user has selected a sub-filter item
		 */
		void onCostsItemSelected( FilterCostsItem item );
	}

	public final HashSet<OnSelectListener> listeners = new HashSet<>();

	public FilterCostsPanel( final Context context, final AttributeSet attrs )
	{

		super( context, attrs );

		final View view = View.inflate( context, R.layout.panel_filter_trips, null );
		this.addView( view );

		final FilterCostsAdapter adapter = new FilterCostsAdapter( this.getContext(), this );
		final PanelFilterTripsBinding binding = PanelFilterTripsBinding.bind( view );

		binding.recyclerView.setAdapter( adapter );
	}
}
