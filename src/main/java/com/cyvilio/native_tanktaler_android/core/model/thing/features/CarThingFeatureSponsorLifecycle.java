/*
 * Holds the sponsor lifecycle feature, whose only own value is the cable order dialog string, and
 * derives from that string whether ordering a cable is enabled.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarThingFeatureSponsorLifecycle extends CarThingFeature {
    private static final String ORDER_CABLE_DISABLED = "DISABLED";

    @SuppressWarnings("unused") // Needed for Jackson deserialization
    public CarThingFeatureSponsorLifecycle() {
    }

    public CarThingFeatureSponsorLifecycle(final CarThingFeatureSponsorLifecycleDto sponsorLifecycleDto) {
        super(sponsorLifecycleDto);
        this.cableOrderDialog = sponsorLifecycleDto.getCableOrderDialog();
    }

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.sponsorLifecycle;
    }

    /**
     * Enabled unless the value equals "DISABLED" exactly; null, "disabled" or any other string all
     * give true.
     */
    public boolean isOrderCableEnabled() {
        return !ORDER_CABLE_DISABLED.equals(this.cableOrderDialog);
    }

    @JsonProperty
    public String cableOrderDialog;
}
