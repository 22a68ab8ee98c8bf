/*
 * Wraps an Event to read its tax book classification and to decide whether that data may still be
 * edited. The classification string is parsed once into a TaxBookCategorisation and cached, and
 * hasTaxBook, isUncategorised and canModifyTaxBookData all read that cached value. Editing also
 * requires the trip's end timestamp to fall after a cutoff that lies
 * TAX_BOOK_CHANGE_TIME_PERIOD_DAYS days back.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Calendar;

public class EventAspectTaxBook
{
	public final static int TAX_BOOK_CHANGE_TIME_PERIOD_DAYS = 6;

	/**
	 * Each constant is paired with the server string it matches. parse returns unavailable for
	 * null or unmatched input; for example, "commute" gives arbeitsweg and "holiday" gives
	 * unavailable.
	 */
	public enum TaxBookCategorisation
	{
		unavailable( "?" ), uncategorised( "unknown" ),
		privat( "private" ),
		dienstweg( "business" ),
		arbeitsweg( "commute" ),
		mischweg( "mixed" );

		public final String serverString;

		TaxBookCategorisation( final String serverString )
		{
			this.serverString = serverString;
		}

		public static TaxBookCategorisation parse( final String categorizationString )
		{
			for ( final TaxBookCategorisation catEnum : values() ) {
				if ( catEnum.serverString.equals( categorizationString ) ) {
					return catEnum;
				}
			}
			return unavailable;
		}

		public boolean isSet()
		{
			// True only for privat, dienstweg, arbeitsweg and mischweg.
			return ( this != unavailable ) && ( this != uncategorised );
		}

		public boolean isDienstwegOrMischweg()
		{
			return this == dienstweg || this == mischweg;
		}

	}

	public final Event                    event;
	public final EventExtraInformation    information;
	/**
	 * Lazy cache filled by getTaxBookCategory, where null means the value has not been computed
	 * yet.
	 */
	public EventAspectTaxBook.TaxBookCategorisation taxBookCategory = null;

	public EventAspectTaxBook( final Event event )
	{
		this.event = event;

		// Make sure that we have an extra information object to avoid further checks
		this.information = ( event.information == null ? new EventExtraInformation() : event.information );
	}

	public boolean canModifyTaxBookData()
	{
		//no changes without an available category
		if ( this.getTaxBookCategory() == TaxBookCategorisation.unavailable ) {
			return false;
		}

		//get endtime and compare with max change time
		final Location endLocation = this.event.tripAspect().getEndLocation();
		// A missing end location or timestamp blocks editing, and the case is logged rather than
		// thrown.
		if ( ( endLocation == null ) || ( endLocation.getTimeStamp() == null ) ) {
			RydLog.logError( this, "Can not change taxBookData for eventId"+event._id+": Missing timeStamp" +
											" data" );
			return false;
		}

		final Calendar endCal = Calendar.getInstance();
		endCal.setTime( endLocation.getTimeStamp() );

		// The cutoff is the current time passed through CalendarUtils.truncateTime, minus
		// TAX_BOOK_CHANGE_TIME_PERIOD_DAYS days. Editing is allowed only when the cutoff lies
		// strictly before the trip end; for example, with a cutoff on the 4th, a trip that ended
		// on the 3rd is rejected.
		final Calendar maxChangeCal = Calendar.getInstance();
		maxChangeCal.setTimeInMillis( System.currentTimeMillis() );
		CalendarUtils.truncateTime( maxChangeCal );
		maxChangeCal.add( Calendar.DAY_OF_YEAR, -TAX_BOOK_CHANGE_TIME_PERIOD_DAYS );

		return maxChangeCal.before( endCal );
	}

	public TaxBookCategorisation getTaxBookCategory()
	{
		if ( this.taxBookCategory == null ) {
			// A missing tax book or an empty classification caches unavailable, so parse only ever
			// sees non-empty strings.
			if ( this.information.taxBook == null || StringUtils.isEmpty( this.information.taxBook.classification ) ) {
				this.taxBookCategory = TaxBookCategorisation.unavailable;
			} else {
				this.taxBookCategory = TaxBookCategorisation.parse( this.information.taxBook.classification );
			}
		}

		return this.taxBookCategory;
	}

	public EventExtraInformation.TaxBook getTaxBookData()
	{
		return this.information.taxBook;
	}

	public boolean hasTaxBook()
	{
		return this.getTaxBookCategory() != TaxBookCategorisation.unavailable;
	}

	public boolean isUncategorised()
	{
		// uncategorised still counts as having a tax book, whereas unavailable does not.
		return ( this.hasTaxBook() && ( this.getTaxBookCategory() == TaxBookCategorisation.uncategorised ) );
	}
}
