/*
 * Holds one user-defined location name, read and written by Jackson under "name"; the empty
 * constructor uses "" instead of null.
 */
package com.cyvilio.native_tanktaler_android.core.model.user;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NamedLocation {

    @JsonProperty
    private String name;

    public NamedLocation() {
        this.name = "";
    }

    public NamedLocation(String theName) {
        this.name = theName;
    }

    public String getName() {
        return this.name;
    }
}
