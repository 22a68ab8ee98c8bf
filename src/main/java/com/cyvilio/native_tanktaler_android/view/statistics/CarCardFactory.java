package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.R;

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

	/**
	 * The dashboard's slots with the layout of their card, and the one shown while the card's data
	 * is temporarily unavailable (-1: none). Slots without a card class in the app have neither.
	 */
	public enum CarCardSlot
	{
		HEADER_TEMP_UNAVAILABLE(R.layout.car_card_header_temp_unavailable, -1),
		DONGLE_OUT_WARNING(-1, -1),
		CAR_LOCATION(R.layout.car_card_position, -1),
		PAY_AS_YOU_DRIVE(R.layout.car_card_pay_as_you_drive, -1),
		FUEL_LEVEL(R.layout.car_card_fuel_level, -1),
		AVERAGE_CONSUMPTION(-1, -1),
		GPS_ALARM(R.layout.car_card_gps_alarm, -1),
		DTCS(R.layout.car_card_dtcs, -1),
		PARTNER_TILE_0(R.layout.car_card_partner_tile, -1),
		PARTNER_TILE_1(R.layout.car_card_partner_tile, -1),
		PARTNER_TILE_2(R.layout.car_card_partner_tile, -1),
		BATTERY(R.layout.car_card_battery, R.layout.car_card_battery),
		ECO_SCORE(R.layout.car_card_eco_score, -1),
		DRIVING_SCORE(R.layout.car_card_driving_score, -1),
		ODOMETER(R.layout.car_card_odometer, -1),
		CONTACT_CARD_0(R.layout.car_card_contact, -1),
		CONTACT_CARD_1(R.layout.car_card_contact, -1),
		CONTACT_CARD_2(R.layout.car_card_contact, -1),
		TRAVEL_INFORMATION(R.layout.car_card_travel_information, -1),
		IN_MOTION(R.layout.car_card_in_motion, R.layout.car_card_in_motion),
		WEEKLY_STATS(R.layout.car_card_weekly_stats, R.layout.car_card_weekly_stats),
		NIGHT_DAY(R.layout.car_card_night_day, R.layout.car_card_night_day),
		ACCIDENT_REPORT_CARD(R.layout.car_card_accident_report, -1),
		MILEAGE_ESTIMATE(R.layout.car_card_mileage, R.layout.car_card_mileage_disabled),
		PREMIUM(R.layout.car_card_premium, -1);

		public final int layoutId;
		public final int unavailableLayoutId;

		CarCardSlot(final int layoutId, final int unavailableLayoutId)
		{
			this.layoutId = layoutId;
			this.unavailableLayoutId = unavailableLayoutId;
		}
	}
}
