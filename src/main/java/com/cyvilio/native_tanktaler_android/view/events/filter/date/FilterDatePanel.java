/*
 * Date filter panel wrapping a DatePicker: it checks that its required child views exist, starts
 * the picker on today's date and wires a today button that jumps back to today. Each picker change
 * rebuilds calendar and restarts a one-second delay through the handler, so the listener receives
 * only the last date once the user stops changing it.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.util.Calendar;

public class FilterDatePanel extends AFilterPanel implements DatePicker.OnDateChangedListener
{
	public interface OnSelectListener
	{
		void onDateSelected( Calendar calendar );
	}

	public DatePicker datePicker;
	public OnSelectListener listener;
	public TTHandler handler = new TTHandler();
	public Calendar calendar = Calendar.getInstance();
	public Runnable pendingRunnable = null;

	public FilterDatePanel( final Context context, final AttributeSet attrs )
	{

		super( context, attrs );

		final View view = View.inflate( context, R.layout.panel_filter_date, null );
		this.addView( view );

		// Look up the required child views; the first missing one is reported
		int missingId = R.id.arrow;
		// Each ID is checked in turn and success returns early, so the throw below runs only when
		// a lookup failed.
		if ( ViewBindings.findChildViewById( view, R.id.arrow ) != null )
		{
			missingId = R.id.control;
			final LinearLayout control = ViewBindings.findChildViewById( view, R.id.control );
			if ( control != null )
			{
				missingId = R.id.datePicker;
				final DatePicker picker = ViewBindings.findChildViewById( view, R.id.datePicker );
				if ( picker != null )
				{
					missingId = R.id.todayButton;
					final RippleView todayButton = ViewBindings.findChildViewById( view, R.id.todayButton );
					if ( todayButton != null )
					{
						final RelativeLayout root = (RelativeLayout) view;

						this.datePicker = picker;

						todayButton.setOnClickListener(
								v -> showToday()
						);

						final Calendar today = Calendar.getInstance();
						final int day = today.get(Calendar.DAY_OF_MONTH);
						final int month = today.get(Calendar.MONTH);
						final int year = today.get(Calendar.YEAR);

						// Registers this panel as the change listener, so picker changes reach
						// onDateChanged.
						this.datePicker.init( year, month, day, this );
						return;
					}
				}
			}
		}

		final String resourceName = view.getResources().getResourceName( missingId );
		throw new NullPointerException( "Missing required view with ID: ".concat( resourceName ) );
	}

	@Override
	public void onDateChanged( final DatePicker view, final int year, final int month, final int dayOfMonth )
	{

		// A fresh instance starts at the current moment and only the date fields are overwritten,
		// so its time of day is the time of the change.
		final Calendar calendar = Calendar.getInstance();
		calendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
		calendar.set( Calendar.MONTH, month );
		calendar.set( Calendar.YEAR, year );

		this.calendar = calendar;

		// Removing the earlier post before posting again debounces changes: three changes within
		// one second give one dispatch, one second after the third.
		if ( this.pendingRunnable != null )
		{
			handler.removeCallbacks( this.pendingRunnable );
		}

		this.pendingRunnable = handler.postWeak( this.dispatchRunnable, 1000 );
	}

	public void setListener( final OnSelectListener listener )
	{

		this.listener = listener;
	}

	/**
	 * Negative values are ignored. Only the held calendar changes; the picker is not moved, and
	 * the next picker change replaces calendar with a new instance.
	 */
	public void setTimeStamp( final long timeInMillis )
	{

		if ( timeInMillis < 0 ) return;
		this.calendar.setTimeInMillis( timeInMillis );
	}

	/**
	 * Reads listener and calendar when it runs, not when posted, so it sends the newest date;
	 * setListener must have been called by then.
	 */
	public Runnable dispatchRunnable = new Runnable()
	{
		@Override
		public void run()
		{

			listener.onDateSelected( calendar );
		}
	};

	/**
	 * Moves the picker to today; the picker reports the change through onDateChanged.
	 */
	private void showToday()
	{
		final Calendar today = Calendar.getInstance();
		this.datePicker.updateDate( today.get( Calendar.YEAR ), today.get( Calendar.MONTH ), today.get( Calendar.DAY_OF_MONTH ) );
	}
}
