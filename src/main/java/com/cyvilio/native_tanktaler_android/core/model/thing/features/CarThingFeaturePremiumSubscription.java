/*
 * A premium-subscription feature: Jackson fills raw string fields, and the getters turn them into
 * typed values. getType and getDialogState look up enums by case-insensitive server strings and
 * fall back to a default. getExpiryDate parses the stored date through CalendarUtils, and
 * isExpired compares it with the current time. The __test setters write the same raw fields that
 * the getters read, so a value set there goes through the same parsing as server data.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Date;

public class CarThingFeaturePremiumSubscription extends CarThingFeature {

    @JsonProperty
    public Boolean autoRenew;

    @JsonProperty
    public String contractId;

    @JsonProperty
    public String dialogState;

    @JsonProperty
    public String expiryDate;

    @JsonProperty
    public Long periodMonths;

    /**
     * The JSON key is "package", a reserved word in Java, so the field takes a different name.
     */
    @JsonProperty("package")
    public String ttPackage;

    @JsonProperty
    public String type;

    public enum DialogState {

        noPurchaseRequest("NO_PURCHASE_REQUEST"),
        purchaseRequestWithSkip("PURCHASE_REQUEST_WITH_SKIP"),
        purchaseRequestEnforced("PURCHASE_REQUEST_ENFORCED");

        public final String serverString;

        DialogState(final String pServerString) {
            serverString = pServerString;
        }

        /**
         * Matches ignoring case, so "purchase_request_enforced" yields purchaseRequestEnforced. A
         * null or unknown string matches nothing, because equalsIgnoreCase(null) is false.
         */
        public static DialogState parse(final String pServerDialogState) {
            for (DialogState dialogState : DialogState.values()) {
                if (dialogState.serverString.equalsIgnoreCase(pServerDialogState)) {
                    return dialogState;
                }
            }
            // Unknown, empty or null server values are treated as no purchase request.
            return DialogState.noPurchaseRequest;
        }
    }

    public enum SubscriptionType {

        subscription("SUBSCRIPTION"),
        forever("FOREVER"),
        sponsored("SPONSORED"),
        /**
         * The fallback constant; a server value of "?" also maps here, through the normal loop.
         */
        none("?");

        public final String serverString;

        SubscriptionType(final String pServerString) {
            serverString = pServerString;
        }

        public static SubscriptionType parse(final String pServerType) {
            for (SubscriptionType type : SubscriptionType.values()) {
                if (type.serverString.equalsIgnoreCase(pServerType)) {
                    return type;
                }
            }
            return SubscriptionType.none;
        }
    }

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.premiumSubscription;
    }

    public boolean isPremium() {
        // Only "LEGACY" or "PREMIUM", in any case, counts as premium; a null package gives false.
        return "LEGACY".equalsIgnoreCase(ttPackage) || "PREMIUM".equalsIgnoreCase(ttPackage);
    }

    public boolean isExpired() {
        final Date expiryDate = getExpiryDate();
        // A date that is missing or cannot be parsed counts as not expired. A date one second in
        // the past counts as expired.
        return expiryDate != null && expiryDate.before(new Date());
    }

    public Date getExpiryDate() {
        return CalendarUtils.parseDate(expiryDate);
    }

    public void __testSetExpirationDate(final Date pNewExpirationDate) {
        if (pNewExpirationDate == null) {
            expiryDate = null;
        }
        else {
            // The date goes through the same server format that getExpiryDate parses back.
            expiryDate = CalendarUtils.formatServerDate(pNewExpirationDate.getTime());
        }
    }

    public void __testSetEnabled(final boolean enabled) {
        status = enabled ? EnableStatus.ENABLED : EnableStatus.DISABLED;
    }

    public SubscriptionType getType() {
        return SubscriptionType.parse(type);
    }

    public DialogState getDialogState() {
        return DialogState.parse(dialogState);
    }

    public boolean isAutoRenewing() {
        // A null Boolean is treated as false, so no unboxing NullPointerException occurs.
        return autoRenew != null && autoRenew;
    }

    public void __testSetDialogState(final String pDialogState) {
        dialogState = pDialogState;
    }
}
