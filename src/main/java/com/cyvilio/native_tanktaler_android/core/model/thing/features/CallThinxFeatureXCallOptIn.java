/*
 * Jackson binds the JSON fields for an opt-in: the accepted flag, its name and text, and two
 * timestamps kept as raw strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CallThinxFeatureXCallOptIn {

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
