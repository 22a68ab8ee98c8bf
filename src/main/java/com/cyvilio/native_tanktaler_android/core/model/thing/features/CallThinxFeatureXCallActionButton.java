/*
 * Jackson binds the JSON fields for a call action button: its background and text colors, icon
 * URL, label, and a flag for sending additional data.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CallThinxFeatureXCallActionButton {

    @JsonProperty
    public String buttonColor;

    @JsonProperty
    public String buttonIconUrl;

    @JsonProperty
    public String buttonText;

    @JsonProperty
    public String buttonTextColor;

    @JsonProperty
    public Boolean sendAdditionalData;
}
