/*
 * Base type for per-car features, holding the shared id, minimum app version, platform, enable
 * status and logo URL, with one subclass per feature kind. When reading JSON, Jackson picks the
 * subclass from the "feature" property using the names in JsonSubTypes. Any unmatched name falls
 * back to CarThingFeatureUnknown. Subclasses report their kind through getFeatureType and may
 * tighten isWellDefined, which is true here by default. Features can also be built from DTOs,
 * where this base constructor copies the shared fields before the subclass copies its own.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.CarThingFeaturePremiumSubscription;
import com.cyvilio.native_tanktaler_android.core.model.thing.mapper.EnableStatusDtoMapper;
import com.cyvilio.ryd.utils.RydLog;

/**
 * This describes all of the features that we know.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, defaultImpl = CarThingFeature.CarThingFeatureUnknown.class, property = "feature")
@JsonSubTypes({
  // Each name must equal one of the string constants below. CarThingFeatureType values such as
  // taxBook, ecoScore, distanceScore and fastLane have no entry here.
  @JsonSubTypes.Type(value = CarThingFeatureContactCard.class, name = CarThingFeature.CONTACT_CARD),
  @JsonSubTypes.Type(value = CarThingFeaturePayAsYouDrive.class,
    name = CarThingFeature.PAY_AS_YOU_DRIVE),
    @JsonSubTypes.Type(value = CarThingFeatureECall.class, name = CarThingFeature.ECALL),
    @JsonSubTypes.Type(value = CarThingFeatureBCall.class, name = CarThingFeature.BCALL),
    @JsonSubTypes.Type(value = CarThingFeatureMCall.class, name = CarThingFeature.MCALL),
    @JsonSubTypes.Type(value = CarThingFeatureDrivingScore.class,
    name = CarThingFeature.DRIVING_SCORE),
    @JsonSubTypes.Type(value = CarThingFeatureAccidentReport.class,
    name = CarThingFeature.ACCIDENT_REPORT),
    @JsonSubTypes.Type(value = CarThingFeatureFuelBonus.class,
    name = CarThingFeature.FUEL_BONUS),
    @JsonSubTypes.Type(value = CarThingFeatureCampaigns.class,
    name = CarThingFeature.CAMPAIGNS),
    @JsonSubTypes.Type(value = CarThingFeatureHomeScreenCustomization.class,
    name = CarThingFeature.HOME_SCREEN_CUSTOMIZATIONS),
    @JsonSubTypes.Type(value = CarThingFeaturePremiumSubscription.class,
    name = CarThingFeature.PREMIUM_SUBSCRIPTION),
    @JsonSubTypes.Type(value = CarThingFeatureTravelInformation.class,
    name = CarThingFeature.TRAVEL_INFO),
    @JsonSubTypes.Type(value = CarThingFeatureDrivingScorePeriodic.class,
    name = CarThingFeature.DRIVING_SCORE_PERIODIC),
          @JsonSubTypes.Type(value = CarThingFeatureSponsorLifecycle.class,
          name = CarThingFeature.SPONSOR_LIFECYCLE),
          @JsonSubTypes.Type(value = CarThingFeatureEasyPark.class,
          name = CarThingFeature.EASY_PARK),
          @JsonSubTypes.Type(value = CarThingFeaturePartnerTile.class,
          name = CarThingFeature.PARTNER_TILE),
  })
public abstract class CarThingFeature {

  // Fallback for feature names Jackson cannot match; it always reports unknown and is never well
  // defined.
  public static class CarThingFeatureUnknown extends CarThingFeature {
    public CarThingFeatureUnknown() {
      super();
    }

    public CarThingFeatureUnknown(final CarThingFeatureDto dto) {
      super(dto);
    }

    @Override
    public CarThingFeatureType getFeatureType() {
      return CarThingFeatureType.unknown;
    }

    @Override
    public boolean isWellDefined() {
      // Logs on every call, so repeated checks produce repeated log lines.
      RydLog.log("UNKNOWN", "Unknown feature. Can never be well defined.");
      return false;
    }
  }

  // In-code kinds, which can differ from the JSON names, e.g. the campaigns kind arrives under the
  // name "ttCampaigns".
  public enum CarThingFeatureType {
    contactCard, payAsYouDrive, eCall, bCall, mCall, drivingScore, fuelBonus, accidentReport,
    campaigns, homeScreenCustomization, premiumSubscription, travelInfo, sponsorLifecycle, easyPark,
    partnerTile, unknown, drivingScorePeriodic, taxBook, ecoScore, distanceScore, fastLane
  }

  // Read and written as the upper-case strings "ENABLED" and "DISABLED"; a missing status leaves
  // the field null.
  public enum EnableStatus {
    @JsonProperty("ENABLED") ENABLED, @JsonProperty("DISABLED") DISABLED
  }

  // JSON type names referenced by JsonSubTypes above; they are compile-time constants so the
  // annotation can use them.
  public static final String CONTACT_CARD = "contactCard";
  public static final String PAY_AS_YOU_DRIVE = "payAsYouDrive";
  public static final String ECALL = "eCall";
  public static final String BCALL = "bCall";
  public static final String MCALL = "mCall";
  public static final String DRIVING_SCORE = "drivingScore";
  public static final String ACCIDENT_REPORT = "accidentReport";
  public static final String FUEL_BONUS = "fuelBonus";
  public static final String CAMPAIGNS = "ttCampaigns";
  public static final String HOME_SCREEN_CUSTOMIZATIONS = "homeScreenCustomizations";
  public static final String PREMIUM_SUBSCRIPTION = "ttSubscription";
  public static final String TRAVEL_INFO = "travelInfo";
  public static final String SPONSOR_LIFECYCLE = "sponsorLifecycle";
  public static final String EASY_PARK = "easyPark";
  public static final String PARTNER_TILE = "partnerTile";
  public static final String DRIVING_SCORE_PERIODIC = "drivingScorePeriodic";

  @JsonProperty
  public String id;

  @JsonProperty
  public String minAppVersion;

  @JsonProperty
  public String platform;

  @JsonProperty
  public EnableStatus status;

  @JsonProperty
  public String urlLogo;

  public CarThingFeature() {
    // Leave empty!!
  }

  // Status is converted from the DTO form by EnableStatusDtoMapper; the other shared fields are
  // copied unchanged, nulls included.
  public CarThingFeature(final CarThingFeatureDto carThingFeature) {
    this.id = carThingFeature.getId();
    this.status = EnableStatusDtoMapper.transform(carThingFeature.getStatus());
    this.minAppVersion = carThingFeature.getMinAppVersion();
    this.platform = carThingFeature.getPlatform();
    this.urlLogo = carThingFeature.getUrlLogo();
    this.platform = carThingFeature.getPlatform();
  }

  public abstract CarThingFeatureType getFeatureType();

  public String getMinAppVersion() {
    return this.minAppVersion;
  }

  public String getPlatform() {
    return this.platform;
  }

  public String getUrlLogo() {
    return this.urlLogo;
  }

  // A null status compares unequal to ENABLED, so a feature without a status counts as disabled.
  public boolean isEnabled() {
    return this.status == EnableStatus.ENABLED;
  }

  public boolean isWellDefined() {
    return true;
  }
}
