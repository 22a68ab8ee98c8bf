/*
 * Settings for the bCall feature's DTC card, holding a title, body, button text and a flag for
 * showing the bCall button, copied from a DTO or read by Jackson.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureBCallDtcCardDto;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public class CarThingFeatureBCallDtcCard {

  @JsonProperty
  public String title;

  @JsonProperty
  public String bodyText;

  @JsonProperty
  public String buttonText;

  @JsonProperty
  public Boolean showBCallButtonOnDtcCard;

  public CarThingFeatureBCallDtcCard() {
    // Leave empty!!
  }

  public CarThingFeatureBCallDtcCard(final CarThingFeatureBCallDtcCardDto dto) {
    this.title = dto.getTitle();
    this.bodyText = dto.getBodyText();
    this.buttonText = dto.getButtonText();
    this.showBCallButtonOnDtcCard = dto.getShowBCallButtonOnDtcCard();
  }

  public String getBodyText() {
    return this.bodyText;
  }

  public String getButtonText() {
    return this.buttonText;
  }

  public String getTitle() {
    return this.title;
  }

  /**
   * True only when title and body are non-empty and the Boolean flag is present and true. A null
   * flag gives false rather than failing on unboxing. buttonText plays no part in the result.
   */
  public boolean shouldShowDtcCard() {
    return !StringUtils.isEmpty(this.title) && !StringUtils.isEmpty(this.bodyText)
      && !StringUtils.isEmpty(this.bodyText) && this.showBCallButtonOnDtcCard != null
      && this.showBCallButtonOnDtcCard;
  }

}
