/*
 * Holds a person's first name, last name and address as the package-private base of User. The
 * empty constructor and both setters turn missing names into empty strings, and getAddress creates
 * an empty Address on first access. equals and hashCode use all three fields and handle nulls, so
 * they agree with each other.
 */
package com.cyvilio.native_tanktaler_android.core.model.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.Address;

class UserBase {

    /**
     * May be null until getAddress or setAddress is called; equals and hashCode read the field
     * directly, so calling getAddress can change their results.
     */
    @JsonProperty
    private Address address;

    @JsonProperty
    public String firstName;

    @JsonProperty
    public String lastName;

    public UserBase() {
        // Default to empty names instead of null.
        this.firstName = "";
        this.lastName = "";
    }

    /**
     * Stores the arguments as given, so null names stay null here, unlike with the setters.
     */
    public UserBase(String theFirstName,
                    String theLastName,
                    Address theAddress) {

        this.firstName = theFirstName;
        this.lastName = theLastName;
        this.address = theAddress;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String theFirstName) {
        this.firstName = theFirstName != null ? theFirstName : "";
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String theLastName) {
        this.lastName = theLastName != null ? theLastName : "";
    }

    public Address getAddress() {

        // lazy load
        if(this.address == null) {
            // Because of this, getAddress never returns null, but calling it changes the object's
            // state.
            this.address = new Address();
        }

        return this.address;
    }

    public void setAddress(Address theAddress) {
        this.address = theAddress;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        // Any subclass instance passes this check, so two User objects compare equal on names and
        // address alone, whatever their email, accounts or other User fields.
        if (!(o instanceof UserBase))
            return false;

        UserBase userBase = (UserBase) o;

        if (address != null ? !address.equals(userBase.address) : userBase.address != null)
            return false;
        if (firstName != null ? !firstName.equals(userBase.firstName) : userBase.firstName != null)
            return false;
        return !(lastName != null ? !lastName.equals(userBase.lastName) : userBase.lastName != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals using multiplier 31, with null counting as 0.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }
}
