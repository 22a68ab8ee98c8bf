/*
 * Holds a car's premium subscription feature as raw JSON strings and turns them into typed values
 * only when read. Jackson fills it through the empty constructor, or the DTO constructor copies
 * each value across. The getters parse type, dongle state and dialog state through each enum's
 * parse method, and parse the expiry date with CalendarUtils. periodMonths keeps -1 unless the DTO
 * supplies a value.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePremiumSubscriptionDto;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Date;

public class CarThingFeaturePremiumSubscription extends CarThingFeature {

    /**
     * Type of premium subscription.
     * @see com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionType
     */
    @JsonProperty
    public String type;

    @JsonProperty
    public String expiryDate;

    @JsonProperty
    public Boolean autoRenew;

    /**
     * The JSON key is "dialogState", so renaming this field does not change what is read or
     * written.
     */
    @JsonProperty(value = "dialogState")
    public String forcePremiumPurchaseState;

    /**
     * @see com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
     */
    @JsonProperty
    public String dongleState;

    /**
     * Stays -1 when neither JSON nor the DTO supplies a period, so callers must treat -1 as
     * unknown rather than as a length.
     */
    @JsonProperty
    public int periodMonths = -1;

    public CarThingFeaturePremiumSubscription() {}

    public CarThingFeaturePremiumSubscription(CarThingFeaturePremiumSubscriptionDto theFeature) {
        super(theFeature);
        this.autoRenew = theFeature.getAutoRenew();
        this.expiryDate = theFeature.getExpiryDate();
        this.type = theFeature.getType();
        this.forcePremiumPurchaseState = theFeature.getForcePremiumPurchaseState();
        this.dongleState = theFeature.getDongleState();

        // The DTO value is a reference that can be null, and unboxing null into the int field
        // would throw NullPointerException, so a missing value keeps -1.
        if (theFeature.getPeriodMonths() != null) {
            this.periodMonths = theFeature.getPeriodMonths();
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports enabled whatever the field values are, including when the subscription has
        // expired.
        return true;
    }

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.premiumSubscription;
    }

    public Date getExpiryDate() {
        // Parses the stored string again on every call, so each caller gets a fresh Date and
        // nothing is cached.
        return CalendarUtils.parseDate(expiryDate);
    }

    /**
     *
     * @return False if {@link com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.CarThingFeaturePremiumSubscription#getExpiryDate()} is null or not before the current date.
     */
    public boolean isExpired() {
        Date date = this.getExpiryDate();
        // Compares against the time of the call: a null date is not expired, a date one second in
        // the past is expired, and a date equal to now is not, because before is strict.
        return date != null && date.before(new Date());
    }


    public PremiumSubscriptionType getType() {
        return PremiumSubscriptionType.parse(this.type);
    }

    public boolean isAutoRenewing() {
        // Treats a missing autoRenew value as false.
        return this.autoRenew != null && this.autoRenew;
    }

    public PremiumSubscriptionDongleState getDongleState() {
        return PremiumSubscriptionDongleState.parse(this.dongleState);
    }

    public int getPeriodMonths() {
        return this.periodMonths;
    }

    public ForcePremiumPurchaseState getForcePremiumPurchaseState() {
        return ForcePremiumPurchaseState.parse(this.forcePremiumPurchaseState);
    }

}
