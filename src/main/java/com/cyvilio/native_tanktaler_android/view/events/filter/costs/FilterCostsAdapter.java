/*
 * Supplies the rows of the cost sub-filter list: ten fixed entries, an "all" entry first and then
 * one per cost category, each pairing a label, an icon and a TypeSubFilter. Rows are inflated from
 * the shared trips item layout and handed to FilterCostsViewHolder with the adapter as their click
 * listener. Binding colours each row's label by comparing its position with selectedIndex, so only
 * the row at that index uses the holder's selected colour; the holder supplies both colours.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.costs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeSubFilter;

import java.util.ArrayList;

public class FilterCostsAdapter extends RecyclerView.Adapter<FilterCostsViewHolder> implements FilterCostsViewHolder.OnClickedListener
{
	public interface OnItemSelectedListener
	{

	}

	public final ArrayList<FilterCostsItem> items = new ArrayList<>();
	/**
	 * Starts at 0, so the leading "all" entry is drawn as selected until this index is changed and
	 * the rows are bound again.
	 */
	public int selectedIndex = 0;
	public final Context context;
	public final OnItemSelectedListener listener;

	public FilterCostsAdapter( final Context context, final OnItemSelectedListener listener )
	{

		this.context = context;
		this.listener = listener;

		// The no-argument item is the "all" entry, so it sits at position 0 and matches the
		// default selectedIndex.
		this.items.add( new FilterCostsItem() );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_fuel_up, R.drawable.ic_tco_fuel_up, TypeSubFilter.fuelUpCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_parking, R.drawable.ic_tco_parking, TypeSubFilter.parkingCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_care, R.drawable.ic_tco_care, TypeSubFilter.careCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_tires_and_parts, R.drawable.ic_tco_tires, TypeSubFilter.tiresAndPartsCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_garage_and_inspection, R.drawable.ic_tco_garage, TypeSubFilter.garageCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_tax, R.drawable.ic_tco_tax, TypeSubFilter.taxCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_insurance, R.drawable.ic_tco_insurance, TypeSubFilter.insuranceCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_leasing, R.drawable.ic_tco_leasing, TypeSubFilter.leasingCost ) );
		this.items.add( new FilterCostsItem( R.string.EVENTS_CARD_label_other, R.drawable.ic_tco_other, TypeSubFilter.miscCost ) );
	}

	@NonNull
	@Override
	public FilterCostsViewHolder onCreateViewHolder( @NonNull final ViewGroup parent, final int viewType )
	{

		final LayoutInflater inflater = LayoutInflater.from( this.context );
		// attachToRoot is false because RecyclerView adds the row view to the parent itself.
		final View root = inflater.inflate( R.layout.panel_filter_trips_item, parent, false );

		return new FilterCostsViewHolder( root, this );
	}

	@Override
	public void onBindViewHolder( @NonNull final FilterCostsViewHolder holder, final int position )
	{

		final FilterCostsItem item = this.items.get( position );
		final boolean isSelected = this.selectedIndex == position;

		holder.binding.iconImage.setImageResource( item.iconRes );
		holder.binding.labelText.setText( item.titleRes );
		holder.binding.labelText.setTextColor( isSelected ? holder.selectedColor : holder.unselectedColor );
		// Keeps the bound item on the holder, because a recycled holder shows a different entry
		// after each bind.
		holder.item = item;
	}

	@Override
	public int getItemCount()
	{

		return this.items.size();
	}
}
