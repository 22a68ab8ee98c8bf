/*
 * Holds diesel, E10 and E5 fuel prices as strings for Jackson; priceUnit keeps
 * PriceCurrency.EuroDeciCent's string unless the JSON sets it.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MtskPriceData {

    @JsonProperty
    public String fuelPriceDiesel;

    @JsonProperty
    public String fuelPriceE10;

    @JsonProperty
    public String fuelPriceE5;

    @JsonProperty
    public String priceUnit = PriceCurrency.EuroDeciCent.getPriceCurrencyString();

    public MtskPriceData() { /* JSON Serialization */ }
}
