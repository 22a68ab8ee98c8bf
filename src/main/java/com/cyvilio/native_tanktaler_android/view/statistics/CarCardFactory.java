package com.cyvilio.native_tanktaler_android.view.statistics;

/**
 * The car dashboard's cards. Each card's data segment is shown normally, hidden, or shown as
 * temporarily unavailable.
 */
public final class CarCardFactory
{
	public enum CarCardDataSegment
	{
		HIDE,
		NORMAL,
		TEMP_UNAVAILABLE
	}
}
