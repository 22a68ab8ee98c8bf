/*
 * Holds one row of the cost sub-filter list: it binds the row layout, resolves the selected and
 * unselected label colours once from the row's context, and wires the row's content area to a
 * shared click handler. The adapter reads these colours and sets item each time it binds this row.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.costs;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelFilterTripsItemBinding;

import listeners.FilterTripsClickListener;

public class FilterCostsViewHolder extends RecyclerView.ViewHolder
{
	public interface OnClickedListener
	{

	}

	public PanelFilterTripsItemBinding binding;
	public FilterCostsItem item;
	public int selectedColor;
	public int unselectedColor;

	public FilterCostsViewHolder( @NonNull final View itemView, final OnClickedListener listener )
	{

		super( itemView );
		this.binding = PanelFilterTripsItemBinding.bind( itemView );

		final Context context = itemView.getContext();

		this.unselectedColor = ContextCompat.getColor( context, R.color.paleSkyBlue );
		this.selectedColor = ContextCompat.getColor( context, R.color.white );

		// Shared click handler; the number selects its action
		this.binding.contentLayout.setOnClickListener(
				new FilterTripsClickListener( 6, this, listener )
		);
	}
}
