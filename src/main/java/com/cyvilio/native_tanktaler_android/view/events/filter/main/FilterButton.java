/*
 * Main filter button: it inflates its layout, checks that its background, icon and text views
 * exist, builds the binding from them, then reads the filter type from the FilterButton styleable
 * and applies it. setFilterType styles the button from the FilterButtonViewModel entry at that
 * index, so the button's look comes entirely from the shared model table.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.BtnFilterBinding;
import com.cyvilio.ryd.utils.RydLog;

public class FilterButton extends FrameLayout
{
	public BtnFilterBinding binding;
	public int filterType = 0;

	public FilterButton( @NonNull final Context context, @Nullable final AttributeSet attrs )
	{

		super( context, attrs );

		final View view = View.inflate( context, R.layout.btn_filter, null );
		this.addView( view );

		// Look up the required child views; the first missing one is reported
		int missingId = R.id.backgroundFilterButton;
		final LinearLayout background = ViewBindings.findChildViewById( view, R.id.backgroundFilterButton );
		if ( background != null )
		{
			missingId = R.id.targetImageView;
			final AppCompatImageView image = ViewBindings.findChildViewById( view, R.id.targetImageView );
			if ( image != null )
			{
				missingId = R.id.text;
				final TextView text = ViewBindings.findChildViewById( view, R.id.text );
				if ( text != null )
				{
					this.binding = new BtnFilterBinding( (FrameLayout) view, background, image, text );

					// Index 0 of the styleable is the filter type; when the attribute is absent,
					// the default 0 picks the first model.
					final TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.FilterButton );
					final int filter = a.getInt( 0, 0 );
					a.recycle();

					setFilterType( filter );
					return;
				}
			}
		}

		final String resourceName = view.getResources().getResourceName( missingId );
		throw new NullPointerException( "Missing required view with ID: ".concat( resourceName ) );
	}

	public void setFilterType( final int filterType )
	{

		// Stored before the range check, so getFilterType returns the given value even when it was
		// rejected and the views kept their old look.
		this.filterType = filterType;

		final FilterButtonViewModel[] models = FilterButtonViewModel.models;
		// With five models, valid types are 0 to 4; for example, 5 logs an error and changes
		// nothing on screen.
		if ( filterType < models.length && filterType >= 0 )
		{
			final FilterButtonViewModel model = models[filterType];
			binding.backgroundFilterButton.setBackgroundResource( model.backgroundRes );
			binding.targetImageView.setImageResource( model.iconRes );
			binding.text.setText( this.getResources().getString( model.titleRes ) );
			binding.text.setTextColor( this.getResources().getColor( model.colorRes ) );
		}
		else
		{
			RydLog.logError( "filterType index out of bounds." );
		}
	}

	public int getFilterType()
	{

		return this.filterType;
	}
}
