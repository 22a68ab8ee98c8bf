/*
 * Filter bar combining a main filter chip and a sub-filter chip. Clicking the main chip opens the
 * main filter panel, clicking the sub chip opens the trips, costs or warnings panel that fits the
 * current main type, and each panel reports back through one of the implemented listener
 * interfaces, after which the bar hides that panel and updates the matching chip. Panels are
 * attached through the setSubFilterPanel overloads, which also register the bar with them; this
 * has to happen before the related clicks or callbacks, since the handlers use the panel fields
 * directly.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.BtnFilterBarBinding;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsItem;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsItem;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsItemAll;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.warnings.FilterWarningsPanel;
import com.cyvilio.ryd.utils.RydLog;


public class FilterEvents extends LinearLayout implements FilterEventsPanel.OnSelectListener, FilterWarningsPanel.OnSelectListener, FilterCostsPanel.OnSelectListener, FilterTripsPanel.OnSelectListener
{
	public BtnFilterBarBinding binding;
	public int mainFilterType;
	public FilterEventsPanel mainFilterPanel;
	public FilterWarningsPanel warningsPanel;
	public FilterCostsPanel costsPanel;
	public FilterTripsPanel tripsPanel;

	public FilterEvents( final Context context, final AttributeSet attrs )
	{

		super( context, attrs );

		final View view = View.inflate( context, R.layout.btn_filter_bar, null );
		this.addView( view );

		final LinearLayout root = (LinearLayout) view;

		// Look up the required child views; the first missing one is reported
		int missingId = R.id.mainFilterContainer;
		final LinearLayout mainFilterContainer = ViewBindings.findChildViewById( view, R.id.mainFilterContainer );
		if ( mainFilterContainer != null )
		{
			missingId = R.id.mainFilterImageView;
			final AppCompatImageView mainFilterImageView = ViewBindings.findChildViewById( view, R.id.mainFilterImageView );
			if ( mainFilterImageView != null )
			{
				missingId = R.id.mainFilterText;
				final TextView mainFilterText = ViewBindings.findChildViewById( view, R.id.mainFilterText );
				if ( mainFilterText != null )
				{
					missingId = R.id.subFilterContainer;
					final LinearLayout subFilterContainer = ViewBindings.findChildViewById( view, R.id.subFilterContainer );
					if ( subFilterContainer != null )
					{
						missingId = R.id.subFilterIcon;
						final AppCompatImageView subFilterIcon = ViewBindings.findChildViewById( view, R.id.subFilterIcon );
						if ( subFilterIcon != null )
						{
							missingId = R.id.subFilterIndicator;
							final AppCompatImageView subFilterIndicator = ViewBindings.findChildViewById( view, R.id.subFilterIndicator );
							if ( subFilterIndicator != null )
							{
								missingId = R.id.subFilterText;
								final TextView subFilterText = ViewBindings.findChildViewById( view, R.id.subFilterText );
								if ( subFilterText != null )
								{
									this.binding = new BtnFilterBarBinding( root, mainFilterContainer, mainFilterImageView, mainFilterText, subFilterContainer, subFilterIcon, subFilterText );

									this.binding.mainFilterContainer.setOnClickListener(
											v -> mainFilterPanel.setVisibility( View.VISIBLE )
									);

									this.binding.subFilterContainer.setOnClickListener(
											v -> showSubFilterPanel()
									);

									// Styleable indices: 0 is the main filter type (default 0), 1
									// the sub-filter icon resource, 2 the sub-filter text, 3 the
									// sub-filter visibility (default true).
									final TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.FilterEvents );
									final int filter = a.getInt( 0, 0 );
									final int imageRes = a.getResourceId( 1, 0 );
									final String text = a.getString( 2 );
									final boolean isVisible = a.getBoolean( 3, true );
									a.recycle();

									// setMainFilterType adjusts the sub chip only when the type
									// differs from mainFilterType, which starts at 0, so a type-0
									// attribute leaves visibility to the next call.
									setMainFilterType( filter );
									setSubFilterVisible( isVisible );
									// The text and icon setters each hide the other view, so with
									// setSubFilterIcon called last the icon is what shows after
									// construction.
									setSubFilterText( text );
									setSubFilterIcon( imageRes );
									return;
								}
							}
						}
					}
				}
			}
		}

		final String resourceName = view.getResources().getResourceName( missingId );
		throw new NullPointerException( "Missing required view with ID: ".concat( resourceName ) );
	}

	/**
	 * The sub chip shows either this icon or the text, never both at once.
	 */
	private void setSubFilterIcon( final int imageRes )
	{

		this.binding.subFilterText.setVisibility( View.GONE );
		this.binding.subFilterIcon.setVisibility( View.VISIBLE );
		this.binding.subFilterIcon.setImageResource( imageRes );
	}

	private void setSubFilterText( final String text )
	{

		this.binding.subFilterIcon.setVisibility( View.GONE );
		this.binding.subFilterText.setVisibility( View.VISIBLE );
		this.binding.subFilterText.setText( text );
	}

	public void setCostsSubFilter( final FilterCostsItem item )
	{
		// The "all" entry shows its title as text; a specific cost category shows its icon.
		if ( item.isSubFilter )
		{
			setSubFilterIcon( item.iconRes );
		}
		else
		{
			setSubFilterText( item.titleRes );
		}
	}

	public void setTripsSubFilter( final FilterTripsItem item )
	{

		// Same split as for costs: the "all" trips item shows its title, any other item its icon.
		if ( item instanceof FilterTripsItemAll )
		{
			setSubFilterText( item.title );
		}
		else
		{
			setSubFilterIcon( item.iconRes );
		}
	}

	public void setWarningSubFilter( final FilterWarningsPanel.WarningSubFilterType filterType )
	{

		// Maps by declaration order of WarningSubFilterType: ordinal 0 shows the "all" text, 1 and
		// 2 show icons, and any further ordinal leaves the chip unchanged. Reordering the enum
		// changes this mapping.
		switch ( filterType.ordinal() )
		{
			case 0:setSubFilterText( R.string.EVENTS_FILTER_all );
				break;

			case 1:setSubFilterIcon( R.drawable.ic_warnings_battery );
				break;

			case 2:setSubFilterIcon( R.drawable.ic_warnings_dtc );
				break;

			default:
				break;
		}
	}

	private void setSubFilterText( final int stringRes )
	{

		final String text = this.getResources().getString( stringRes );
		this.setSubFilterText( text );
	}

	private void setSubFilterVisible( final boolean isVisible )
	{
		// Showing fades in over 500 ms after a 100 ms delay and makes the container visible when
		// the fade starts; hiding is immediate and leaves alpha at 0, so the next show fades in
		// from transparent.
		if ( isVisible )
		{
			this.binding.subFilterContainer.animate()
					.alpha( 1f )
					.setDuration( 500 )
					.setStartDelay( 100 )
					.withStartAction(
							new Runnable()
							{
								@Override
								public void run()
								{

									binding.subFilterContainer.setVisibility( View.VISIBLE );
								}
							}
					)
					.start();
		}
		else
		{
			this.binding.subFilterContainer.setAlpha( 0f );
			this.binding.subFilterContainer.setVisibility( View.GONE );
		}
	}

	public void setMainFilterType( final int filterType )
	{

		final FilterButtonViewModel[] models = FilterButtonViewModel.models;
		// Valid types are 0 to 4, one per model; any other value only logs an error.
		if ( filterType < models.length && filterType >= 0 )
		{
			final FilterButtonViewModel model = models[filterType];
			binding.mainFilterContainer.setBackgroundResource( model.backgroundRes );
			binding.mainFilterImageView.setImageResource( model.iconRes );
			binding.mainFilterText.setText( this.getResources().getString( model.titleRes ) );
			binding.mainFilterText.setTextColor( this.getResources().getColor( model.colorRes ) );

			// Reselecting the current type keeps the chosen sub-filter, while a real change resets
			// it. For example, going from 2 to 3 shows the sub chip with the "all" text, and going
			// to 0 or 4 hides it.
			if ( this.mainFilterType != filterType )
			{
				switch ( filterType )
				{
					case 0:setSubFilterVisible( false );
						break;

					case 1:setSubFilterVisible( true );
						setSubFilterText( this.getResources().getString( R.string.EVENTS_FILTER_all ) );
						break;

					case 2:setSubFilterVisible( true );
						setSubFilterText( this.getResources().getString( R.string.EVENTS_FILTER_all ) );
						break;

					case 3:setSubFilterVisible( true );
						setSubFilterText( this.getResources().getString( R.string.EVENTS_FILTER_all ) );
						break;

					case 4:setSubFilterVisible( false );
						break;

					// Reached only if models grows beyond the five cases handled here.
					default:RydLog.logError( this, "UNKNOWN Filter type" );
						break;
				}
			}

			// Updated only after the comparison above, which needs the previous type.
			this.mainFilterType = filterType;
		}
		else
		{
			RydLog.logError( "filterType index out of bounds." );
		}
	}

	/**
	 * Each overload stores its panel and registers this bar as a listener, so that panel's
	 * selection callbacks land in the matching method below.
	 */
	public void setSubFilterPanel( final FilterEventsPanel filterPanel )
	{

		this.mainFilterPanel = filterPanel;
		this.mainFilterPanel.listeners.add( this );
	}

	public void setSubFilterPanel( final FilterCostsPanel filterPanel )
	{

		this.costsPanel = filterPanel;
		this.costsPanel.listeners.add( this );
	}

	public void setSubFilterPanel( final FilterTripsPanel filterPanel )
	{

		this.tripsPanel = filterPanel;
		this.tripsPanel.listeners.add( this );
	}

	public void setSubFilterPanel( final FilterWarningsPanel filterPanel )
	{

		this.warningsPanel = filterPanel;
		this.warningsPanel.listeners.add( this );
	}

	@Override
	public void onFilterSelected( final int position )
	{

		// The position is used directly as the main filter type, so the panel's item order must
		// match the models table.
		this.setMainFilterType( position );
		this.mainFilterPanel.setVisibility( View.GONE );
	}

	@Override
	public void onSubFilterSelected( final FilterWarningsPanel.WarningSubFilterType filterType )
	{

		// Each sub-filter callback hides its panel first, then updates the chip from the
		// selection.
		this.warningsPanel.setVisibility( View.GONE );
		this.setWarningSubFilter( filterType );

	}

	@Override
	public void onCostsItemSelected( final FilterCostsItem item )
	{

		this.costsPanel.setVisibility( View.GONE );
		this.setCostsSubFilter( item );
	}

	@Override
	public void onItemSelected( final FilterTripsItem filterType )
	{
		this.tripsPanel.setVisibility( View.GONE );
		this.setTripsSubFilter( filterType );
	}

	/**
	 * Opens the sub-filter panel of the current main filter type (1 trips, 2 costs, 3 warnings).
	 */
	private void showSubFilterPanel()
	{
		final AFilterPanel panel = this.mainFilterType == 1 ? this.tripsPanel : this.mainFilterType == 2 ? this.costsPanel : this.mainFilterType == 3 ? this.warningsPanel : null;
		// Types 0 and 4 have no sub-filter panel, so the click does nothing; a panel that was
		// never attached is skipped the same way.
		if ( panel != null )
		{
			panel.setVisibility( View.VISIBLE );
		}
	}
}
