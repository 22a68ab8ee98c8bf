/*
 * Models one driver as a Jackson-mapped record with name, phone number, a primary flag and a
 * server id, built empty, from plain values, from a DriverDto or as a copy of another driver.
 * contentEquals and isSet judge a driver by its contents and never by its id.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public class DriverJava {

    /**
     * Left null by the empty and three-value constructors.
     */
    @JsonProperty
    public String _id;

    @JsonProperty
    public String firstName;

    @JsonProperty
    public String lastName;

    @JsonProperty
    public String phoneNumber;

    @JsonProperty
    public boolean primary = false;

    /**
     * Compares first name, last name, phone number and the primary flag but not _id, so two
     * drivers differing only in their id compare equal; the strings are compared through
     * StringUtils.areEqual.
     */
    public boolean contentEquals(final DriverJava that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }

        if (!StringUtils.areEqual(this.firstName, that.firstName)) {
            return false;
        }
        if (!StringUtils.areEqual(this.lastName, that.lastName)) {
            return false;
        }
        if (!StringUtils.areEqual(this.phoneNumber, that.phoneNumber)) {
            return false;
        }
        if (this.primary != that.primary) {
            return false;
        }

        return true;
    }

    public DriverJava() {

    }

    public DriverJava(final String firstName, final String lastName, final String phoneNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
    }

    public DriverJava(final DriverDto driverDto) {
        this._id = driverDto.getId();
        this.firstName = driverDto.getFirstName();
        this.lastName = driverDto.getLastName();
        this.phoneNumber = driverDto.getPhoneNumber();

        // A missing primary value in the DTO keeps the default false instead of being unboxed.
        if (driverDto.getPrimary() != null) {
            this.primary = driverDto.getPrimary();
        }
    }

    /**
     * Copies all five fields including the id, and since the fields are strings and a boolean,
     * later setter calls on one driver don't change the other.
     */
    public DriverJava(final DriverJava driver) {
        this._id = driver._id;
        this.firstName = driver.firstName;
        this.lastName = driver.lastName;
        this.phoneNumber = driver.phoneNumber;
        this.primary = driver.primary;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getId() {
        return this._id;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    /**
     * True once any one of the three text fields is non-empty by StringUtils.isEmpty, while the
     * primary flag or the id alone don't make a driver set.
     */
    public boolean isSet() {
        return !StringUtils.isEmpty(this.firstName) || !StringUtils.isEmpty(this.lastName) || !StringUtils.isEmpty(this.phoneNumber);
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrimary(final boolean inputValue) {
        this.primary = inputValue;
    }
}
