/*
 * A Jackson-mapped shop offer whose fields are filled from JSON through @JsonProperty, with plain
 * getters for display and a few setters for client-side changes. Start and end dates stay as the
 * raw strings received and are parsed again on every read by one shared UTC parser, and isExpired
 * builds on getEndDate. Each nested CostOption turns its own currency and numeric cost into a
 * Price. matches compares only the fields shown to the user, so it can tell whether a refreshed
 * item differs visibly from an old one.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ShopItem {

    /**
     * One purchasable price variant of an item; benefit starts as an empty string, so a benefit
     * absent from the JSON reads as "" rather than null.
     */
    public static class CostOption {

        @JsonProperty
        public String _id;

        @JsonProperty
        public String benefit = "";

        @JsonProperty
        public String currency;

        /**
         * Boxed so a missing cost stays null, and asTcoPrice then hands a null amount to Price
         * instead of failing on unboxing.
         */
        @JsonProperty
        public Double cost;

        public String getBenefit() { return this.benefit; }

        public Double getCost() { return this.cost; }

        public String getCurrency() { return this.currency; }

        @JsonIgnore
        public String getId() { return this._id; }

        /**
         * Returns null when the currency is missing or not recognised by PriceCurrency. The cost
         * is cut to whole units by longValue before the Price applies the currency's fraction digits,
         * e.g. 12.7 becomes 12.
         */
        public Price asTcoPrice() {
            final PriceCurrency priceCurrency = this.currency != null ? PriceCurrency.fromPriceCurrencyString(this.currency) : null;
            if (priceCurrency == null) return null; // unknown currency
            else return new Price(this.cost != null ? this.cost.longValue() : null, priceCurrency);
        }
    }

    /**
     * One static parser shared by every item. The 'Z' is quoted, so it is matched as literal text
     * and not read as a zone, and parsing uses UTC as the formatter's time zone.
     */
    private static final SimpleDateFormat startEndDateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMANY);
    static { startEndDateParser.setTimeZone(TimeZone.getTimeZone("UTC")); }


    @JsonProperty
    private String    _id;

    @JsonProperty
    private String    title;

    @JsonProperty
    private String    description;

    /**
     * Kept as a string, separate from the numeric costs in costOptions; toString and matches use
     * this value.
     */
    @JsonProperty
    private String    cost;

    @JsonProperty
    private String    url;

    /**
     * Defaults to false when the JSON has no unread flag; setUnread lets the client change it
     * afterwards.
     */
    @JsonProperty
    private boolean   unread      = false;

    /**
     * An item whose JSON gives no rank keeps 999.
     */
    @JsonProperty
    private long      rank        = 999;

    @JsonProperty
    private String    thumbnailUrl;

    @JsonProperty
    private String    name;

    @JsonProperty
    private String    fulfillmentUrl;

    @JsonProperty
    private String    startDate;

    @JsonProperty
    private boolean   isActive;

    @JsonProperty
    private String    endDate;

    @JsonProperty
    private CostOption[] costOptions;


    public String getCost() { return this.cost; }

    public CostOption[] getCostOptions() { return this.costOptions; }

    public void setCostOptions(final CostOption[] costOptions) { this.costOptions = costOptions; }

    public String getFulfillmentUrl() { return this.fulfillmentUrl; }

    @JsonIgnore
    public String getId() { return this._id; }

    public long getRank() { return this.rank; }

    public String getThumbnailUrl() { return this.thumbnailUrl; }

    public String getTitle() { return this.title; }

    public String getUrl() { return this.url; }

    public boolean isUnread() { return this.unread; }

    public void setUnread(final boolean unread) { this.unread = unread; }

    /**
     * Parses on each call with no caching; a null raw string gives null, and a string that does
     * not fit the pattern prints the stack trace and also gives null, so callers cannot tell
     * malformed from missing.
     */
    @JsonIgnore
    public Date getStartDate() {
        try {
            return this.startDate == null ? null : startEndDateParser.parse(this.startDate);
        }
        catch (final ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setStartDate(final String startDate) { this.startDate = startDate; }

    @JsonIgnore
    public Date getEndDate() {
        try {
            return this.endDate == null ? null : startEndDateParser.parse(this.endDate);
        }
        catch (final ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setEndDate(final String endDate) { this.endDate = endDate; }

    /**
     * Determine whether shop item is valid to be displayed
     * with regard to it's listing time client-side.
     *
     * @return True if date expired (i.e. don't display it)
     */
    public boolean isExpired() {
        // A missing or unparseable end date counts as not expired, so such items stay visible;
        // otherwise the end must be strictly before the current device time.
        final Date endDate = this.getEndDate();
        return (endDate == null) ? false : endDate.before(new Date());
    }

    @Override
    public String toString() {
        // Missing fields print as "null" in this text.
        return this._id + ", " + this.title + ", " + this.cost;
    }

    /**
     * Null-safe equality over title, description, cost, url and thumbnailUrl only; id, rank,
     * unread, dates and costOptions are ignored, so two items with different ids can still match.
     */
    public boolean matches(final ShopItem that) {
        if (this == that) return true;
        if (that == null) return false;
        if (this.title != null ? !this.title.equals(that.title) : that.title != null) return false;
        if (this.description != null ? !this.description.equals(that.description) : that.description != null) return false;
        if (this.cost != null ? !this.cost.equals(that.cost) : that.cost != null) return false;
        if (this.url != null ? !this.url.equals(that.url) : that.url != null) return false;
        if (this.thumbnailUrl != null ? !this.thumbnailUrl.equals(that.thumbnailUrl) : that.thumbnailUrl != null) return false;
        return true;
    }
}
