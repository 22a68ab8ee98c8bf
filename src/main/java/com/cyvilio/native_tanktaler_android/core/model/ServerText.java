/*
 * Holds one text read from the JSON key "de-DE"; getText returns it, or null when the key is
 * absent.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerText {

    @JsonProperty("de-DE")
    private String de_DE;

    public ServerText() { /* JSON Serialization */ }

    public String getText() {
        return de_DE;
    }
}
