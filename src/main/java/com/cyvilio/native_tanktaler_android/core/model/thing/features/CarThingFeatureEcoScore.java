/*
 * An eco-score car-thing feature: Jackson fills the title, the title colors and the logo URL from
 * JSON. The color getters turn the stored color strings into int colors through
 * ColorUtils.parseColor, and the caller supplies the fallback int. getUrlLogo overrides a
 * base-class accessor so the logo URL is reachable through the CarThingFeature type.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils;

public class CarThingFeatureEcoScore extends CarThingFeature {

    @JsonProperty
    public String title;

    @JsonProperty
    public String titleBackgroundColor;

    @JsonProperty
    public String titleTextColor;

    @JsonProperty
    public String urlLogo;

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.ecoScore;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The stored string and the caller's default are passed to ColorUtils.parseColor, so each call
     * parses again.
     */
    public int getTitleBackgroundColor(final int defaultText) {
        return ColorUtils.parseColor(titleBackgroundColor, defaultText);
    }

    public int getTitleTextColor(final int defaultText) {
        return ColorUtils.parseColor(titleTextColor, defaultText);
    }

    @Override
    public String getUrlLogo() {
        return urlLogo;
    }
}
