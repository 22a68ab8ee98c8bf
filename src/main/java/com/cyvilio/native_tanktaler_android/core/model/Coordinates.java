package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.LocationDto;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Arrays;

/**
 * This holds a [lon, lat] pair. It is only valid when the array has exactly two entries.
 */
public class Coordinates
{
  /**
   * NOT THREAD SAFE (!!)
   */
  private static final float[] tmpDistanceResult = new float[1];

  public final static int LON_INDEX = 0;
  public final static int LAT_INDEX = 1;

  /**
   * Values in a JSON comming as [lon, lat]
   */
  @JsonProperty
  private double[] loc = new double[]{};

  public Coordinates()
  {
  }

  /**
   * Creates a new Coordinates Object by the given Lat and Lng values. They are immediately passed to {@link #setLatLon}
   *
   * @param lat . The latitude part of the coordinates.
   * @param lon . The longitude part of the coordinates.
   * @see #setLatLon
   */
  public static Coordinates createForLatLng(double lat, double lon)
  {
    // Example: createForLatLng(48.1, 11.5) stores loc = [11.5, 48.1].
    final Coordinates c = new Coordinates();
    c.setLatLon(lat, lon);
    return c;
  }

  /**
   * Calculates the distance in meters between the two given coordinates.
   *
   * @return The distance in meters between the two given coordinates, or Double.MAX_VALUE, if either of the two parameters are invalid.
   */
  public static double distanceBetween(Coordinates c1, Coordinates c2)
  {
    // Null arguments are not handled; only invalid coordinates yield Double.MAX_VALUE.
    if (!c1.isValid() || !c2.isValid()) {
      return Double.MAX_VALUE;
    }

    android.location.Location.distanceBetween(c1.getLat(), c1.getLon(), c2.getLat(), c2.getLon(), Coordinates.tmpDistanceResult);
    return Coordinates.tmpDistanceResult[0];
  }

  /**
   * Calculates the distance in meters between Coordinates c and the given coordinate in the "loc" format
   *
   * @return The distance in meters between the two given coordinates, or Double.MAX_VALUE, if either of the two parameters are invalid.
   */
  public static double distanceBetween(Coordinates c, double[] loc)
  {
    // loc must be in [lon, lat] order, the same layout as the JSON.
    if (!c.isValid() || (loc == null) || (loc.length != 2)) {
      return Double.MAX_VALUE;
    }

    android.location.Location.distanceBetween(c.getLat(), c.getLon(), loc[Coordinates.LAT_INDEX], loc[Coordinates.LON_INDEX], Coordinates.tmpDistanceResult);
    return Coordinates.tmpDistanceResult[0];
  }

  /**
   * Checks, if the contents of the two given Coordinates objects are equal.
   *
   * @return Value of the contents equality of the two given Coordinates. The method is null-safe, checking both parameters independently.
   */
  public static boolean isEqual(Coordinates c1, Coordinates c2)
  {
    // Comparison is exact, and two empty (invalid) coordinates count as equal.
    return (c1 == c2) || ((c1 != null) && (c2 != null) && Arrays.equals(c1.loc, c2.loc));
  }

  /**
   * @return The latitude part of these coordinates.
   */
  public double getLat()
  {
    // -1 is a real latitude, so callers must check isValid() first instead of testing the result.
    if (isValid() == false) {
      RydLog.logError(this, "Accessed lat of invalid location! Check first for validity. Fallback to -1.");
      return -1.0;
    }
    else {
      return this.loc[Coordinates.LAT_INDEX];
    }
  }

  /**
   * @return The longitude part of these coordinates.
   */
  public double getLon()
  {
    if (isValid() == false) {
      RydLog.logError(this, "Accessed lon of invalid location! Check first for validity. Fallback to -1.");
      return -1.0;
    }
    else {
      return this.loc[Coordinates.LON_INDEX];
    }
  }

  public void setLatLon(double lat, double lng)
  {
    // The existing two-element array is overwritten in place and not replaced.
    if (this.loc.length != 2) {
      this.loc = new double[2];
    }

    this.loc[Coordinates.LAT_INDEX] = lat;
    this.loc[Coordinates.LON_INDEX] = lng;
  }

  /**
   * Checks, if the contents of the two given Coordinates objects are equal within the given precision.
   *
   * @return Value of the contents equality of the two given Coordinates. The method is null-safe, checking both parameters independently.
   */
  public static boolean isEqual(Coordinates c1, Coordinates c2, float precision)
  {
    // Invalid coordinates give Double.MAX_VALUE, so they only count as equal when they are the
    // same reference.
    return (c1 == c2) || ((c1 != null) && (c2 != null) && (distanceBetween(c1, c2) < precision));
  }

  public Coordinates(LocationDto object)
  {
    // The DTO list is read as [lon, lat]. Any other size leaves this object invalid, and a null
    // DTO is not handled.
    if ((object.getCoordinates() != null) && (object.getCoordinates().size() == 2)) {
      setLatLon(object.getCoordinates().get(Coordinates.LAT_INDEX), object.getCoordinates().get(Coordinates.LON_INDEX));
    }
  }

  /**
   * A Coordinate is valid, if it has as array length of 2 at indices LON_INDEX and LAT_INDEX
   */
  public boolean isValid()
  {
    // Only the length is checked; the values are not range-checked.
    return this.loc.length == 2;
  }
}
