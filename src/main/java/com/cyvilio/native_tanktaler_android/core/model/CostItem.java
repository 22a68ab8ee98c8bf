/*
 * Maps one cost line from JSON: the public fields take the JSON values, and a nested details
 * object holds product name, quantity, unit and pump number. The getters read through details and
 * return 0, null or "" when details is missing. Numeric fields start at -1 until the JSON sets
 * them, and the price getters cast them to long.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CostItem {

    static public class CostItemDetails {
        @JsonProperty
        public String PAN;

        @JsonProperty
        public String name;

        @JsonProperty
        public String pumpNumber = "";

        @JsonProperty
        public double quantity = -1;

        @JsonProperty
        public String unit = "l";
    }

    @JsonProperty
    public String _id;

    @JsonProperty
    public String currency = PriceCurrency.EuroDeciCent.getPriceCurrencyString();

    @JsonProperty
    public CostItemDetails details;

    @JsonProperty
    public double netPrice = -1;

    @JsonProperty
    public double tax = -1;

    @JsonProperty
    public double taxClass = -1;

    @JsonProperty
    public double totalPrice = -1;

    public CostItem() { /* JSON Serialization */ }

    /**
     * Returns 0 only when details is missing; a details object whose JSON lacks a quantity still
     * yields its -1 default.
     */
    public double getAmount() {
        if( details == null ) return 0;
        else return details.quantity;
    }

    public String getAmountUnit() {
        if( details == null ) return null;
        else return details.unit;
    }

    public String getDescription() {
        if( details == null ) return null;
        else return details.name;
    }

    public String getPAN() {
        if( details == null ) return null;
        else return details.PAN;
    }

    /**
     * Reads the same field as getDescription, but gives "" instead of null when details is
     * missing.
     */
    public String getProduct() {
        return details == null ? "" : details.name;
    }

    /**
     * For example "7" or "12" are returned as they are, while null, "" or "123" all give "", as
     * does a missing details object.
     */
    public String getPumpNumber() {
        if( details != null ) {
            // only pump numbers with one or two characters are accepted
            int length = details.pumpNumber == null ? 0 : details.pumpNumber.length();
            if( length >= 1 && length <= 2 ) {
                return details.pumpNumber;
            }
        }
        return "";
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The JsonIgnore keeps Jackson from adding this getter as a separate "id" property; the value
     * travels through the annotated _id field.
     */
    @JsonIgnore
    public String getId() {
        return _id;
    }

    /**
     * The cast truncates toward zero, so 123.9 becomes 123 and the -1 default stays -1; getTax and
     * getTotalPrice behave the same.
     */
    public long getNetPrice() {
        return (long)netPrice;
    }

    public long getTax() {
        return (long)tax;
    }

    public double getTaxClass() {
        return taxClass;
    }

    public long getTotalPrice() {
        return (long)totalPrice;
    }
}
