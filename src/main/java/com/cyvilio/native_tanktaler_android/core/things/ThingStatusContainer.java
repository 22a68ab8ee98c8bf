/*
 * Carries one thing's status object for JSON mapping; both constructors create a fresh ThingStatus
 * so statusData starts non-null, and the no-argument one uses the placeholder id MISSING.
 */
package com.cyvilio.native_tanktaler_android.core.things;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;

public class ThingStatusContainer {

	@JsonProperty
	public String thingId;

	@JsonProperty
	public ThingStatus statusData;

	/**
	 * Excluded from JSON, as is runningRequests below.
	 */
	@JsonIgnore
	public long fetchTimeStamp;

	@JsonIgnore
	public int runningRequests;
	
	public ThingStatusContainer() {
		this.thingId = "MISSING";
		this.statusData = new ThingStatus();
	}

	public ThingStatusContainer(final String thingId) {
		this.statusData = new ThingStatus();
		this.thingId = thingId;
	}

}
