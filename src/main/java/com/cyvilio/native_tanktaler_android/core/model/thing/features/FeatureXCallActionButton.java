/*
 * Data holder for a call feature's action button: color, text, text color, icon url and whether to
 * send additional data. Values come from a DTO or from Jackson and are read through the public
 * fields.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallActionButtonDto;

public class FeatureXCallActionButton {
    public FeatureXCallActionButton(final FeatureXCallActionButtonDto dto) {
        this.buttonColor = dto.getButtonColor();
        this.buttonText = dto.getButtonText();
        this.buttonTextColor = dto.getButtonTextColor();
        this.buttonIconUrl = dto.getButtonIconUrl();
        this.sendAdditionalData = dto.getSendAdditionalData();
    }

    public FeatureXCallActionButton() {
    }

    @JsonProperty
    public String buttonColor;

    @JsonProperty
    public String buttonIconUrl;

    @JsonProperty
    public String buttonText;

    @JsonProperty
    public String buttonTextColor;

    /**
     * Boxed, so null means the source gave no value.
     */
    @JsonProperty
    public Boolean sendAdditionalData;
}
