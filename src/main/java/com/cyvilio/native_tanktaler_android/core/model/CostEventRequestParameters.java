/*
 * Jackson-mapped request body for a cost event. Price starts as null, currency as the EuroDeciCent
 * string, and name and notes as empty strings, so fields the caller never sets keep these
 * defaults.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CostEventRequestParameters
{
	@JsonProperty
	public long requestId;

	@JsonProperty
	public String eventId;

	@JsonProperty
	public String thingId;

	@JsonProperty
	public Long price = null;

	@JsonProperty
	public String currency = PriceCurrency.EuroDeciCent.getPriceCurrencyString();

	@JsonProperty
	public String name = "";

	@JsonProperty
	public String category;

	@JsonProperty
	public String recurrencePeriod;

	@JsonProperty
	public String sampleTime;

	@JsonProperty
	public String notes = "";

}
