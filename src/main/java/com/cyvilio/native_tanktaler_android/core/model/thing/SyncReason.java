/*
 * Maps sync-reason strings from the server to enum constants; parse matches exactly and
 * case-sensitively, so "ODO" gives ODOMETER while null or unknown text gives NONE.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

public enum SyncReason {
  NONE("UNKNOWN"), DONGLE_IN("DONGLE_IN"), TIME("TIME"), DISTANCE(
    "DISTANCE"), ODOMETER("ODO");

  private final String serverString;

  private SyncReason(String serverString) {
    this.serverString = serverString;
  }

  public static SyncReason parse(String val) {
    for (SyncReason sr : values()) {
      if (sr.serverString.equals(val)) {
        return sr;
      }
    }
    return NONE;
  }
}
