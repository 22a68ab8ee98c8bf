/*
 * A tax-book car-thing feature, filled either by Jackson or by copying a
 * CarThingFeatureTaxBookDto. It holds a shop item, the subscribed calendar years, and dates kept
 * as server-formatted strings. isWellDefined decides whether the feature is usable: it needs both
 * a terms URL and a shop item with an id. The two setters take epoch milliseconds and store them
 * as formatted server dates, so the string getters always return that format.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.core.model.ShopPurchaseDefinition;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

public class CarThingFeatureTaxBook extends CarThingFeature {

    @JsonProperty
    public ShopPurchaseDefinition shopItem;

    @JsonProperty
    public String[] subscriptionCalendarYears;

    @JsonProperty
    public String subscriptionEndDate;

    @JsonProperty
    public String termsOfUseAcceptedDate;

    /**
     * The terms of use URL.
     */
    @JsonProperty
    public String urlTermsOfUse;

    public CarThingFeatureTaxBook() {
    }

    public CarThingFeatureTaxBook(final CarThingFeatureTaxBookDto dto) {
        super(dto);
        // The DTO's shop item is wrapped in a new ShopPurchaseDefinition, and null stays null.
        this.shopItem = dto.getShopItem() == null ? null : new ShopPurchaseDefinition(dto.getShopItem());
        // The DTO's list becomes a new array, and a null list stays null here.
        // getSubscriptionCalendarYears hides that null from callers.
        this.subscriptionCalendarYears = dto.getSubscriptionCalendarYears() == null ? null : dto.getSubscriptionCalendarYears().toArray(new String[0]);
        this.subscriptionEndDate = dto.getSubscriptionEndDate();
        this.termsOfUseAcceptedDate = dto.getTermsOfUseAcceptedDate();
        this.urlTermsOfUse = dto.getUrlTermsOfUse();
    }

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.taxBook;
    }

    public ShopPurchaseDefinition getShopItem() {
        return shopItem;
    }

    public String[] getSubscriptionCalendarYears() {
        // Callers get an empty array rather than null, so they can loop without a check.
        return subscriptionCalendarYears != null ? subscriptionCalendarYears : new String[0];
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public String getTermsOfUseAcceptedDate() {
        return termsOfUseAcceptedDate;
    }

    public String getTermsOfUseUrl() {
        return urlTermsOfUse;
    }

    @Override
    public boolean isWellDefined() {
        // Both parts must hold: an empty terms URL, a missing shop item or a shop item with an
        // empty id each makes this false.
        return !StringUtils.isEmpty(urlTermsOfUse)
               && (shopItem != null && !StringUtils.isEmpty(shopItem.getId()));
    }

    public void setSubscriptionEndDate(final long pTimeStampInMilliseconds) {
        // Milliseconds are stored as a formatted server date string, the same form as the JSON
        // value.
        subscriptionEndDate = CalendarUtils.formatServerDate(pTimeStampInMilliseconds);
    }

    public void setTermsOfUseAcceptedDate(final long pTimeStampInMilliseconds) {
        termsOfUseAcceptedDate = CalendarUtils.formatServerDate(pTimeStampInMilliseconds);
    }
}
