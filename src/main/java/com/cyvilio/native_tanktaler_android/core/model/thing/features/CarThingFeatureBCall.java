/*
 * BCall feature built on CarThingFeatureXCall, adding action buttons, a text for them and an
 * optional DTC card. The DTO constructor fills both its own fields and the inherited xCall fields:
 * numbers, texts, colours, privacy agreement and the active flag. It counts as well defined only
 * when at least one of the emergency and breakdown numbers is non-empty.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallActionButtonDto;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import java.util.List;

public class CarThingFeatureBCall extends CarThingFeatureXCall {

  @JsonProperty
  public FeatureXCallActionButton[] buttons;

  @JsonProperty
  public String buttonsInfoText;

  @JsonProperty
  public CarThingFeatureBCallDtcCard dtcCard;

  public CarThingFeatureBCall() {
    // Leave empty!!
  }

  /**
   * Runs after super(xCall). Fields behind null checks keep their existing values when the DTO
   * lacks them. Title, title colours, button fields and body text are overwritten even with null.
   */
  public CarThingFeatureBCall(final CarThingFeatureBCallDto xCall) {
    super(xCall);

    this.buttonsInfoText = xCall.getButtonsInfoText();

    if (xCall.getButtons() != null) {
      setButtons(xCall.getButtons());
    }
    if (xCall.getDtcCard() != null) {
      this.dtcCard = new CarThingFeatureBCallDtcCard(xCall.getDtcCard());
    }

    this.title = xCall.getTitle();
    this.titleTextColor = xCall.getTitleTextColor();
    this.titleBackgroundColor = xCall.getTitleBackgroundColor();
    if (xCall.getInfoText() != null) {
      this.infoText = xCall.getInfoText();
    }
    if (xCall.getServiceProvider() != null) {
      this.serviceProvider = xCall.getServiceProvider();
    }
    if (xCall.getUrlTermsOfUse() != null) {
      this.urlTermsOfUse = xCall.getUrlTermsOfUse();
    }
    if (xCall.getBreakdownNumber() != null) {
      this.breakdownNumber = xCall.getBreakdownNumber();
    }
    if (xCall.getEmergencyNumber() != null) {
      this.emergencyNumber = xCall.getEmergencyNumber();
    }

    this.buttonIconUrl = xCall.getButtonIconUrl();
    this.buttonColor = xCall.getButtonColor();
    this.buttonText = xCall.getButtonText();
    this.buttonTextColor = xCall.getButtonTextColor();

    this.bodyText = xCall.getBodyText();
    // The privacy agreement is wrapped only when present, so the field otherwise keeps its prior
    // value.
    if (xCall.getPrivacyAgreement() != null) {
      this.privacyAgreement = new FeatureXCallOptIn(xCall.getPrivacyAgreement());
    }
    this.active = xCall.getActive();
  }

  public FeatureXCallActionButton[] getButtons() {
    return this.buttons;
  }

  public String getButtonsInfoText() {
    return this.buttonsInfoText;
  }

  public CarThingFeatureBCallDtcCard getDtcCard() {
    return this.dtcCard;
  }

  @Override
  public CarThingFeatureType getFeatureType() {
    return CarThingFeatureType.bCall;
  }

  @Override
  public boolean isWellDefined() {
    // E.g. an emergency number with an empty breakdown number is enough for true; both empty gives
    // false.
    return !StringUtils.isEmpty(this.emergencyNumber) || !StringUtils.isEmpty(this.breakdownNumber);
  }

  /**
   * Converts the DTO list into an array of the same size and order, wrapping each entry; an empty
   * list gives an empty array rather than null.
   */
  private void setButtons(final List<FeatureXCallActionButtonDto> buttons) {
    final FeatureXCallActionButton[] result = new FeatureXCallActionButton[buttons.size()];
    int i = 0;
    for (final FeatureXCallActionButtonDto dto : buttons) {
      result[i] = new FeatureXCallActionButton(dto);
      i++;
    }

    this.buttons = result;
  }
}
