/*
 * Data holder for a call feature's privacy agreement, copied from a DTO or filled by Jackson.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallOptInDto;

public class FeatureXCallOptIn {
    public FeatureXCallOptIn(final FeatureXCallOptInDto dto) {
        this.timestamp = dto.getTimestamp();
        this.accepted = dto.getAccepted();
        this.name = dto.getName();
        this.lastUpdate = dto.getLastUpdate();
        this.text = dto.getText();
    }

    public FeatureXCallOptIn() {
    }

    /**
     * Boxed; CarThingFeatureXCall.getXCallState treats null the same as false and reports
     * NOT_OPTED_IN.
     */
    @JsonProperty
    public Boolean accepted;

    @JsonProperty
    public String lastUpdate;

    @JsonProperty
    public String name;

    @JsonProperty
    public String text;

    @JsonProperty
    public String timestamp;
}
