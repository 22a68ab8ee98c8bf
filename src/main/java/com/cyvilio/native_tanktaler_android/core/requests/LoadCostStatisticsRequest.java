/*
 * Loads expense statistics for one car thing with a GET to /statistics/things/{id}/expenses that
 * carries the auth token, asking for the period from thirteen months back up to now. The date
 * range is recomputed on each call to getRequestUrl, so building the URL at different moments
 * gives different dates. The listener receives the parsed CostStatisticsEntry array, or an empty
 * one when the body is missing.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Calendar;

public class LoadCostStatisticsRequest extends ABaseRequest<CostStatisticsEntry[]> {

	public interface ILoadCostStatisticsRequestListener {

		void handleLoadCostStatisticsError();

		void handleLoadCostStatisticsSuccess(CostStatisticsEntry[] entries);
	}

	public final static String PATH = "/statistics/things";

	public final static String PATH_SUFFIX = "expenses";

	public static final String PARAMETER_KEY_START_DATE = "startDate";

	public static final String PARAMETER_KEY_END_DATE = "endDate";

	public final String carThingId;

	public final ILoadCostStatisticsRequestListener listener;

	public LoadCostStatisticsRequest(final String thingId, final ILoadCostStatisticsRequestListener listener) {
		super();

		this.carThingId = thingId;
		this.listener = listener;

	}

	@Override
	public boolean addAuthTokenToHeaders() {
		return true;
	}

	@Override
	public String createPostBody(final ObjectMapper objectMapper) {
		return null;
	}

	@Override
	public Class<CostStatisticsEntry[]> getResponseClass() {
		return CostStatisticsEntry[].class;
	}

	@Override
	public Object getTag() {
		return "LOAD_COST_STATS_" + this.carThingId + "_listener";
	}

	@Override
	public void handleError(final VolleyError error) {
		this.listener.handleLoadCostStatisticsError();
	}

	@Override
	public void handleResponse(final CostStatisticsEntry[] response) {
		// A missing body becomes an empty array, so the success callback never receives null.
		if (response == null) {

			this.listener.handleLoadCostStatisticsSuccess(new CostStatisticsEntry[] {});
		}
		else {
			this.listener.handleLoadCostStatisticsSuccess(response);
		}
	}

	@Override
	public int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	public String getRequestUrl() {
		final UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
		builder.appendPath(PATH);
		builder.appendPath(this.carThingId);
		builder.appendPath(PATH_SUFFIX);

		// The end date is the current instant formatted directly, without the calendar steps
		// applied to the start date below.
		builder.appendParam(PARAMETER_KEY_END_DATE, CalendarUtils.formatServerDate(System.currentTimeMillis()));
		final Calendar calendar = Calendar.getInstance();
		// The zone is set before the time, so the truncation and the month arithmetic that follow
		// happen in CalendarUtils' zone rather than the device default.
		calendar.setTimeZone(CalendarUtils.timeZone);
		calendar.setTimeInMillis(System.currentTimeMillis());
		CalendarUtils.truncateTime(calendar);

		// Calendar.add keeps the day of the month where it can and clamps it otherwise. A 31st
		// minus 13 months therefore lands on the last day of a shorter target month.
		calendar.add(Calendar.MONTH, -13);
		builder.appendParam(PARAMETER_KEY_START_DATE, CalendarUtils.formatServerDate(calendar.getTimeInMillis()));
		return builder.build();
	}

}
