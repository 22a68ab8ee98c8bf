/*
 * Holds one account id from a user's account list; it is serialized as "id", and @JsonIgnore keeps
 * the getAccountId getter from adding a separate property.
 */
package com.cyvilio.native_tanktaler_android.core.model.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserAccountRelation {

    @JsonProperty
    private String id;

    public UserAccountRelation() {
    }

    public UserAccountRelation(String theAccountId) {
        this.id = theAccountId;
    }

    @JsonIgnore
    public String getAccountId() {
        return this.id;
    }
}
