/*
 * Campaigns feature with no fields beyond the shared ones; it arrives under the JSON name
 * "ttCampaigns" and reports the campaigns kind.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

public class CarThingFeatureCampaigns extends CarThingFeature {

  public CarThingFeatureCampaigns() {
    // Leave empty!!
  }

  public CarThingFeatureCampaigns(final CarThingFeatureCampaignsDto dto) {
    super(dto);
  }

  @Override
  public CarThingFeatureType getFeatureType() {
    return CarThingFeatureType.campaigns;
  }
}
