/*
 * Models one campaign entry built from a CampaignItemDto or from JSON, keeping server strings for
 * dates and the action. Dates are parsed on demand with a shared UTC parser, and the action string
 * is turned lazily into an ActionType and cached. Expiry is derived from the parsed end date
 * against the current time. The matches method compares the fields visible in a list entry rather
 * than the full object.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CampaignItem
{
  public enum ActionType
  {
    /**
     * Each constant carries its server string; NONE's empty string is never matched by parse,
     * because empty input returns NONE before the loop runs.
     */
    OPEN_IN_EXTERNAL_BROWSER("openExternal"),
    REFERRAL("refer"),
    NONE("");

    private final String serverActionString;

    /**
     * @return Returns the fitting {@link ActionType} for this String.
     * <p>
     * The parsing is done case insensitive. For erroneous strings the return will default to {@link ActionType#NONE}.
     * </p>
     */
    public static ActionType parse(final String actionString)
    {
      // Null or empty input returns NONE directly, without the warning logged further down.
      if (StringUtils.isEmpty(actionString)) {
        return NONE;
      }
      else {
        // Matching ignores case, so "REFER" or "Refer" both yield REFERRAL.
        for (final ActionType at : ActionType.values()) {
          if (at.serverActionString.equalsIgnoreCase(actionString)) {
            return at;
          }
        }
      }

      // Reached only for a non-empty string that matches no constant; the item then behaves as
      // having no action.
      RydLog.logWarning("ActionType", "Unknown action type: " + actionString + "! Fallback to NONE.");
      return NONE;
    }

    private ActionType(String serverActionString)
    {
      this.serverActionString = serverActionString;
    }
  }

  private static final SimpleDateFormat pubDateParser = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
  /**
   * Expects strings such as "...T12:30:00.000Z"; the trailing Z is a quoted literal, so the zone
   * set in the static block below supplies UTC.
   */
  private static final SimpleDateFormat startEndDateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMANY);

  static
  {
    // Without this zone the literal Z would be ignored and times read in the device's default
    // zone.
    startEndDateParser.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  /**
   * Not copied by the DTO constructor, so DTO-built items start as read until setUnread is called.
   */
  @JsonProperty
  private boolean unread = false;
  /**
   * Maps the JSON key "_id" onto this field.
   */
  @JsonProperty("_id")
  private String id;
  /**
   * title of the campaign
   */
  @JsonProperty
  private String title;
  /**
   * tagline name
   */
  @JsonProperty
  private String titleShort;
  /**
   * reward info text
   */
  @JsonProperty
  private String reward;
  /**
   * URL for this campaign
   */
  @JsonProperty
  private String campaignUrl;
  /**
   * URL for the thumb image
   */
  @JsonProperty
  private String campaignThumbnailUrl;
  /**
   * Stored in the same server format as endDate and parsed by startEndDateParser.
   */
  @JsonProperty
  private String startDate;
  /**
   * Date in the Server's date format (startEndDateParser)
   */
  @JsonProperty
  private String endDate;
  /**
   * Server string of the action type
   *
   * @see ActionType
   */
  @JsonProperty
  private String action;

  /**
   * Internal local value for the action type. The server String for it is {@link CampaignItem#action}
   *
   * @see ActionType
   */
  @JsonIgnore
  private ActionType actionType;

  public CampaignItem()
  {
  }

  /**
   * The parsed value is cached on first call; setActionType keeps the cache and the action string
   * in step, while the DTO constructor leaves the cache null so parsing happens here.
   */
  public ActionType getActionType()
  {
    if (this.actionType == null) {
      this.actionType = ActionType.parse(this.action);
    }
    return this.actionType;
  }

  /**
   * Kept out of JSON so that only the raw endDate string is serialized.
   */
  @JsonIgnore
  public Date getEndDate()
  {
    try {
      // A null string yields null; an unparseable one prints the stack trace and also yields null,
      // so callers cannot tell the two apart.
      return this.endDate == null ? null : CampaignItem.startEndDateParser.parse(this.endDate);
    }
    catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  @JsonIgnore
  public Date getStartDate()
  {
    try {
      return this.startDate == null ? null : CampaignItem.startEndDateParser.parse(this.startDate);
    }
    catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * An item without an end date, or with one that fails to parse, never counts as expired.
   */
  public boolean isExpired()
  {
    final Date endDate = getEndDate();
    if (endDate != null) {
      return endDate.before(new Date());
    }
    else {
      return false;
    }
  }

  /**
   * Compares title, tagline, reward, thumbnail URL, raw end date string and action string; id,
   * unread, link and start date are ignored, so two items differing only in those still match.
   */
  public boolean matches(CampaignItem cmp)
  {
    if (this == cmp) {
      return true;
    }
    if (cmp == null) {
      return false;
    }

    if (this.title != null ? !this.title.equals(cmp.title) : cmp.title != null) {
      return false;
    }
    if (this.titleShort != null ? !this.titleShort.equals(cmp.titleShort) : cmp.titleShort != null) {
      return false;
    }
    if (this.reward != null ? !this.reward.equals(cmp.reward) : cmp.reward != null) {
      return false;
    }
    if (this.campaignThumbnailUrl != null ? !this.campaignThumbnailUrl.equals(cmp.campaignThumbnailUrl) : cmp.campaignThumbnailUrl != null) {
      return false;
    }
    if (this.endDate != null ? !this.endDate.equals(cmp.endDate) : cmp.endDate != null) {
      return false;
    }
    if (this.action != null ? !this.action.equals(cmp.action) : cmp.action != null) {
      return false;
    }

    return true;
  }

  /**
   * The argument is dereferenced, so it must be non-null.
   */
  public void setActionType(CampaignItem.ActionType actionType)
  {
    this.action = actionType.serverActionString;
    this.actionType = actionType;
  }

  /**
   * The DTO must be non-null; unread keeps false and actionType is left to getActionType.
   */
  public CampaignItem(CampaignItemDto object)
  {
    this.id = object.getId();
    this.title = object.getTitle();
    this.titleShort = object.getTitleShort();
    this.reward = object.getReward();
    this.campaignUrl = object.getCampaignUrl();
    this.campaignThumbnailUrl = object.getCampaignThumbnailUrl();
    this.startDate = object.getStartDate();
    this.endDate = object.getEndDate();
    this.action = object.getAction();
  }

  public String getId()
  {
    return this.id;
  }

  public String getImageUrl()
  {
    return this.campaignThumbnailUrl;
  }

  /**
   * Never returns null: a missing URL becomes an empty string.
   */
  public String getLink()
  {
    return this.campaignUrl == null ? "" : this.campaignUrl;
  }

  public String getReward()
  {
    return this.reward;
  }

  public String getTagLine()
  {
    return this.titleShort;
  }

  public String getTitle()
  {
    return this.title;
  }

  public boolean isUnread()
  {
    return this.unread;
  }

  /**
   * @param endDate Date in the Server's date format (startEndDateParser)
   */
  public void setEndDate(String endDate)
  {
    this.endDate = endDate;
  }

  public void setImageUrl(String imageUrl)
  {
    this.campaignThumbnailUrl = imageUrl;
  }

  public void setLink(String url)
  {
    this.campaignUrl = url;
  }

  public void setReward(String reward)
  {
    this.reward = reward;
  }

  public void setStartDate(String startDate)
  {
    this.startDate = startDate;
  }

  public void setTagLine(String tagLine)
  {
    this.titleShort = tagLine;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setUnread(boolean unread)
  {
    this.unread = unread;
  }
}
