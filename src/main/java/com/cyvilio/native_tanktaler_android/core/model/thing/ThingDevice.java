/*
 * Holds one device's identity, pairing state, type and plug-in flag, filled either by Jackson or
 * from a ThingDeviceDto. The DTO constructor keeps the empty-string and false defaults whenever a
 * DTO field is null. That keeps pass, type and pairingState non-null for the string checks in
 * isPaired, isPhysicalDevice and codeEquals.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ThingDevice {

  @JsonProperty
  private String pass = "";
  @JsonProperty
  private String type = "";
  @JsonProperty
  private boolean pluggedIn = false;
  @JsonProperty
  private String pairingState = "";

  /**
   * Has no JsonProperty of its own; it stays null until the DTO constructor or setId assigns it.
   */
  private String id;

  public ThingDevice() {
    // Leave empty!!
  }

  public ThingDevice(final ThingDeviceDto device) {
    this.id = device.getId();
    if (device.getPass() != null) {
      this.pass = device.getPass();
    }
    if (device.getType() != null) {
      this.type = device.getType();
    }
    if (device.getPluggedIn() != null) {
      this.pluggedIn = device.getPluggedIn();
    }
    if (device.getPairingState() != null) {
      this.pairingState = device.getPairingState();
    }
  }

  /**
   * Compares against this device's id and pass; a null argument throws NullPointerException, while
   * a null stored id just yields false.
   */
  public boolean codeEquals(final String deviceId, final String devicePass) {
    return deviceId.equals(this.id) && devicePass.equals(this.pass);
  }

  /**
   * Joins id and pass with a hyphen, e.g. id "A1" and pass "x9" give "A1-x9"; a null id prints as
   * "null".
   */
  public String getCode() {
    return this.id + "-" + this.pass;
  }

  public String getId() {
    return this.id;
  }

  /**
   * Case-insensitive, so "paired" and "PAIRED" both count as paired.
   */
  public boolean isPaired() {
    return this.pairingState.equalsIgnoreCase("PAIRED");
  }

  public boolean isPhysicalDevice() {
    return this.type.equalsIgnoreCase("DONGLE");
  }

  public boolean isPluggedIn() {
    return this.pluggedIn;
  }


  public void setId(final String id) {
    this.id = id;
  }

  @Deprecated
  public void setPluggedIn(final boolean pluggedIn) {
    this.pluggedIn = pluggedIn;
  }

  @Override
  public String toString() {
    return this.id + ", " + this.id + "-" + this.pass;
  }
}
