/*
 * Snapshot of a vehicle device's status: state, battery, tank size, current and parking locations,
 * examination date, open DTCs, fuel and odometer. It is filled either by Jackson or from a
 * ThingStatusDto. The state is stored as the raw server string and converted to ThingState on
 * every read, and back again on write. The location getters drop an invalid location the first
 * time they see it, so later reads return null without checking again.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import java.util.Date;

public class ThingStatus {

  public enum ThingState {
    parking,
    driving,
    connection_lost,
    unknown;

    /**
     * Only the exact upper-case strings match; lowercase, null or any other text gives unknown.
     */
    public static ThingState from(final String snippetState) {
      if ("PARKING".equals(snippetState)) {
        return parking;
      } else if ("DRIVING".equals(snippetState)) {
        return driving;
      } else if ("CONNECTION_LOST".equals(snippetState)) {
        return connection_lost;
      }
      return unknown;
    }

    /**
     * Inverse of from for the three known states; unknown maps to "UNKNOWN", which from turns back
     * into unknown. A null state throws NullPointerException at the switch.
     */
    public static String toParameter(final ThingState state) {
      switch (state) {
        case parking:
          return "PARKING";
        case driving:
          return "DRIVING";
        case connection_lost:
          return "CONNECTION_LOST";
        case unknown:
        default:
          return "UNKNOWN";
      }
    }
  }

  /**
   * Summary of open DTCs: their count, a sample time and the id of the latest one, exposed through
   * outer getters that return null when no summary exists.
   */
  public static class OpenDtcs {
    @JsonProperty
    public Long countOfOpenDtcs;
    @JsonProperty
    public String sampleTime;
    @JsonProperty
    public String last;

    public OpenDtcs() {
      // Leave empty!!
    }

    public OpenDtcs(final OpenDtcsDto openDtcs) {
      this.countOfOpenDtcs = openDtcs.getCountOfOpenDtcs();
      this.sampleTime = openDtcs.getSampleTime();
      this.last = openDtcs.getLast();
    }

  }

  @JsonProperty
  private String state = "";

  @JsonProperty
  public String batteryHealth = "";
  @JsonProperty
  public long batteryLevelMV;
  @JsonProperty
  public String batteryLevelTimeStamp;
  /**
   * Stays -1 until a tank size is supplied, either by Jackson, the DTO or setFuelTankSizeL.
   */
  @JsonProperty
  private long fuelTankSizeL = -1;
  @JsonProperty
  private Location parkingLocation;

  @JsonProperty
  private Location curLocation;

  @JsonProperty
  private Date examinationDate;

  @JsonProperty
  private OpenDtcs openDtcs;

  @JsonProperty
  private FuelDataContainer fuel;

  @JsonProperty
  private OdometerData carOdometer;

  public ThingStatus() {
    // Leave empty!!
  }

  /**
   * Null DTO strings and tank size keep their defaults. Both locations are always wrapped in new
   * Location objects, whatever the DTO returns for them. openDtcs, fuel and carOdometer stay null
   * when the DTO lacks them.
   */
  public ThingStatus(final ThingStatusDto tds) {
    if (tds.getState() != null) {
      this.state = tds.getState();
    }
    if (tds.getBatteryHealth() != null) {
      this.batteryHealth = tds.getBatteryHealth();
    }
    this.batteryLevelMV = tds.getBatteryLevelMV();
    this.batteryLevelTimeStamp = tds.getBatteryLevelTimeStamp();
    if (tds.getFuelTankSizeL() != null) {
      this.fuelTankSizeL = tds.getFuelTankSizeL().longValue();
    }
    this.parkingLocation = new Location(tds.getParkingLocation());
    this.curLocation = new Location(tds.getCurLocation());
    this.examinationDate = tds.getExaminationDate();
    if (tds.getOpenDtcs() != null) {
      this.openDtcs = new OpenDtcs(tds.getOpenDtcs());
    }
    if (tds.getFuel() != null) {
      this.fuel = new FuelDataContainer(tds.getFuel());
    }
    if (tds.getCarOdometer() != null) {
      this.carOdometer = new OdometerData(tds.getCarOdometer());
    }
  }

  /**
   * Mutates the field: an invalid location is cleared on the first read, and null is returned from
   * then on until setCurLocation stores a new one.
   */
  public Location getCurLocation() {
    if (this.curLocation == null) {
      return null;
    }
    if (!this.curLocation.isValid()) {
      this.curLocation = null;
    }
    return this.curLocation;
  }

  public String getBatteryHealth() {
    return this.batteryHealth;
  }

  public long getBatteryLevelMV() {
    return this.batteryLevelMV;
  }

  public String getBatteryLevelTimeStamp() {
    return this.batteryLevelTimeStamp;
  }

  public ThingState getCurrentState() {
    return ThingState.from(this.state);
  }

  public String getExaminationDateString() {
    return com.cyvilio.native_tanktaler_android.util.functions.Util.formatDate(this.examinationDate);
  }

  public FuelDataContainer getFuel() {
    return this.fuel;
  }

  /**
   * This and the other open-DTC getters return null when no OpenDtcs summary was received.
   */
  public String getLatestOpenDtcId() {
    if (this.openDtcs == null) {
      return null;
    }
    return this.openDtcs.last;
  }

  public OdometerData getOdometerData() {
    return this.carOdometer;
  }

  public String getOpenDtcsDiagnoseTimeStamp() {
    return this.openDtcs == null ? null : this.openDtcs.sampleTime;
  }

  public Long getOpenDtcsCount() {
    if (this.openDtcs == null) {
      return null;
    }
    return this.openDtcs.countOfOpenDtcs;
  }

  /**
   * Same lazy clearing as getCurLocation, applied to the parking location.
   */
  public Location getParkingLocation() {
    if (this.parkingLocation == null) {
      return null;
    }
    if (!this.parkingLocation.isValid()) {
      this.parkingLocation = null;
    }
    return this.parkingLocation;
  }

  /**
   * Narrowing cast of the stored long; the -1 default comes back as -1 when no size was set.
   */
  public int getTankSize() {
    return (int) this.fuelTankSizeL;
  }

  public void setCurLocation(final Location curLocation) {
    this.curLocation = curLocation;
  }

  /**
   * Replaces any existing location with a fresh object rather than updating it in place.
   */
  public void setCurLocation(final double latitude, final double longitude) {
    this.curLocation = new Location();
    this.curLocation.setLatLon(latitude, longitude);
  }

  /**
   * Stores the server string form so getCurrentState round-trips it, e.g. driving becomes
   * "DRIVING" and reads back as driving.
   */
  public void setCurrentState(final ThingState state) {
    this.state = ThingState.toParameter(state);
  }

  /**
   * Does nothing when no odometer data exists; it never creates one.
   */
  @Deprecated
  public void setOdometerM(final long m) {
    if (this.carOdometer != null) {
      this.carOdometer.setDistanceM(m);
    }
  }

  public void setExaminationDate(final Date edat) {
    this.examinationDate = edat;
  }

  public void setFuelTankSizeL(final long fuelTankSizeL) {
    this.fuelTankSizeL = fuelTankSizeL;
  }

}
