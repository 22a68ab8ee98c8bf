/*
 * Accident-report feature that carries a card's title, body, info text, button URL and colour
 * strings. Each colour getter takes an int from the caller and passes it, together with the stored
 * colour string, to ColorUtils.parseColor. That lets the caller supply its own colour per use
 * while the server string stays unparsed in the object.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils;

public class CarThingFeatureAccidentReport extends CarThingFeature {

  @JsonProperty
  public String backgroundColor;
  @JsonProperty
  public String title;
  @JsonProperty
  public String titleTextColor;
  @JsonProperty
  public String body;
  @JsonProperty
  public String bodyTextColor;
  @JsonProperty
  public String buttonColor;
  @JsonProperty
  public String buttonTextColor;
  @JsonProperty
  public String buttonUrl;
  @JsonProperty
  public String infoText;

  public CarThingFeatureAccidentReport() {
    // Leave empty!!
  }

  /**
   * Copies the shared fields through the base constructor, then each display field as given, nulls
   * included.
   */
  public CarThingFeatureAccidentReport(final CarThingFeatureAccidentReportDto dto) {
    super(dto);
    this.backgroundColor = dto.getBackgroundColor();
    this.title = dto.getTitle();
    this.titleTextColor = dto.getTitleTextColor();
    this.body = dto.getBody();
    this.bodyTextColor = dto.getBodyTextColor();
    this.buttonColor = dto.getButtonColor();
    this.buttonTextColor = dto.getButtonTextColor();
    this.buttonUrl = dto.getButtonUrl();
    this.infoText = dto.getInfoText();
  }

  /**
   * The result comes from ColorUtils.parseColor; how a missing or malformed string is handled is
   * decided there.
   */
  public int getBackgroundColor(final int color) {
    return ColorUtils.parseColor(color, this.backgroundColor);
  }

  public String getBody() {
    return this.body;
  }

  public int getBodyTextColor(final int color) {
    return ColorUtils.parseColor(color, this.bodyTextColor);
  }

  public int getButtonColor(final int color) {
    return ColorUtils.parseColor(color, this.buttonColor);
  }

  public int getButtonTextColor(final int color) {
    return ColorUtils.parseColor(color, this.buttonTextColor);
  }

  public String getButtonUrl() {
    return this.buttonUrl;
  }

  @Override
  public CarThingFeatureType getFeatureType() {
    return CarThingFeatureType.accidentReport;
  }

  public String getInfoText() {
    return this.infoText;
  }

  /**
   * Returns the inherited urlLogo, the same value as getUrlLogo.
   */
  public String getLogoUrl() {
    return this.urlLogo;
  }

  public String getTitle() {
    return this.title;
  }

  public int getTitleTextColor(final int color) {
    return ColorUtils.parseColor(color, this.titleTextColor);
  }
}
