/*
 * Carries one thing's feature array for JSON mapping; both constructors start with an empty array
 * rather than null, and the no-argument one uses the placeholder id MISSING.
 */
package com.cyvilio.native_tanktaler_android.core.things;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;

public class ThingFeaturesContainer {

	@JsonProperty
	public String thingId;

	@JsonProperty
	public CarThingFeature featureData[];

	/**
	 * Excluded from JSON, as is runningRequests below; both constructors leave them at 0.
	 */
	@JsonIgnore
	public long fetchTimeStamp;

	@JsonIgnore
	public int runningRequests;
	
	public ThingFeaturesContainer() {
		this.thingId = "MISSING";
		this.featureData = new CarThingFeature[0];
	}

	public ThingFeaturesContainer(final String thingId) {
		this.featureData = new CarThingFeature[0];
		this.thingId = thingId;
	}

}
