package com.cyvilio.native_tanktaler_android.core.model.user;

/**
 * A thing (car) the user is related to, with the relation's type and the user's role.
 */
public class UserThingRelation {
    private String id;
    private String type;
    private String role;

    public UserThingRelation() {
    }

    public UserThingRelation(final String id, final String type, final String role) {
        this.id = id;
        this.type = type;
        this.role = role;
    }

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public String getRole() {
        return this.role;
    }
}
