/*
 * Holds a balance converted from a BalanceDataDto: one current value plus two breakdowns, total
 * and period, each with per-source amounts. Conversion copies only the DTO numbers that are
 * non-null, so a field stays -1 when the DTO lacks it. The getters read only the period breakdown
 * and return 0 when data or period is missing, so callers can tell a missing breakdown (0) apart
 * from a missing single field (-1).
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Balance
{
  public static class BalanceDataDetails
  {
    /**
     * Each amount starts at -1 and keeps that value when the DTO field is null, so -1 marks "not
     * delivered" rather than zero.
     */
    @JsonProperty
    public long collected = -1;
    @JsonProperty
    public long redeemed = -1;
    @JsonProperty
    public long trip = -1;
    @JsonProperty
    public long topUp = -1;
    @JsonProperty
    public long campaign = -1;
    @JsonProperty
    public long referral = -1;
    @JsonProperty
    public long donglePairing = -1;
    @JsonProperty
    public long support = -1;
    @JsonProperty
    public long other = -1;

    /**
     * The DTO is dereferenced without a null check, so callers must pass a non-null object;
     * BalanceData does that by testing total and period first.
     */
    public BalanceDataDetails(BalanceDataDetailsDto object)
    {
      if (object.getCollected() != null) {
        this.collected = object.getCollected().longValue();
      }
      if (object.getRedeemed() != null) {
        this.redeemed = object.getRedeemed().longValue();
      }
      if (object.getTrip() != null) {
        this.trip = object.getTrip().longValue();
      }
      if (object.getTopUp() != null) {
        this.topUp = object.getTopUp().longValue();
      }
      if (object.getCampaign() != null) {
        this.campaign = object.getCampaign().longValue();
      }
      if (object.getReferral() != null) {
        this.referral = object.getReferral().longValue();
      }
      if (object.getDonglePairing() != null) {
        this.donglePairing = object.getDonglePairing().longValue();
      }
      if (object.getSupport() != null) {
        this.support = object.getSupport().longValue();
      }
      if (object.getOther() != null) {
        this.other = object.getOther().longValue();
      }
    }
  }

  public static class BalanceData
  {
    @JsonProperty
    public long current = -1;
    @JsonProperty
    public BalanceDataDetails total;
    @JsonProperty
    public BalanceDataDetails period;

    /**
     * Nested breakdowns are built only for non-null DTO parts, so total or period stays null when
     * absent; current behaves like the detail fields and stays -1.
     */
    public BalanceData(BalanceDataDto object)
    {
      if (object.getCurrent() != null) {
        this.current = object.getCurrent().longValue();
      }
      if (object.getTotal() != null) {
        this.total = new BalanceDataDetails(object.getTotal());
      }
      if (object.getPeriod() != null) {
        this.period = new BalanceDataDetails(object.getPeriod());
      }
    }
  }

  /**
   * Excluded from JSON and starting at 0; nothing in this class updates it.
   */
  @JsonIgnore
  public long lastUpdateTimeStamp = 0;
  @JsonProperty
  public BalanceData data;

  /**
   * Example: with period present and campaign absent from the DTO this returns -1, while with no
   * period at all it returns 0. The other period getters follow the same rule.
   */
  public long getActions()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.campaign : 0;
  }

  public long getCollected()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.collected : 0;
  }

  public long getOther()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.other : 0;
  }

  public long getRedeemed()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.redeemed : 0;
  }

  public long getReferral()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.referral : 0;
  }

  public long getTopUp()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.topUp : 0;
  }

  public long getTrip()
  {
    return ((this.data != null) && (this.data.period != null)) ? this.data.period.trip : 0;
  }

  /**
   * A null DTO leaves data null, so every getter then falls back to 0.
   */
  public Balance(BalanceDataDto object)
  {
    if (object != null) {
      this.data = new BalanceData(object);
    }
  }

  /**
   * Leaves data null; the getters return 0 until data is assigned.
   */
  public Balance()
  {
  }
}
