/*
 * Holds one dated group of expenses, filled either by Jackson from JSON or from a
 * CostStatisticsEntryDto whose ExpenseDto list is copied into an Expense array. Each Expense keeps
 * the raw category, currency and price. On first read it turns them into a CostType and a
 * PriceEntity and caches these in JSON-ignored fields. getYear and getMonth read fixed character
 * positions of the date string, so the year must sit in characters 0 to 3 and the month in
 * characters 5 and 6.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.thing.CostStatisticsEntryDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.ExpenseDto;
import com.cyvilio.ryd.utils.RydLog;

import java.util.List;

public class CostStatisticsEntry {

    static public class Expense {
        @JsonProperty
        public String category;

        @JsonIgnore
        public EventAspectCost.CostType parsedCategory;

        @JsonProperty
        public String currency;

        @JsonProperty
        public Long price;

        @JsonIgnore
        public PriceEntity parsedTcoPrice;

        public Expense() { /* JSON Serialization */ }

        /**
         * Stores the amount's unscaled value as price, so an amount of 12.34 becomes 1234. The
         * parsed forms are cached at once, so the getters return them without parsing. price stays
         * null for a null amount, and tcoPrice and its currency must not be null.
         */
        public Expense(EventAspectCost.CostType category, PriceEntity tcoPrice) {
            this.category = category.getSendServerString();
            this.parsedCategory = category;
            if (tcoPrice.getAmount() != null) {
                this.price = tcoPrice.getAmount().unscaledValue().longValue();
            }
            this.currency = tcoPrice.getCurrency().getCurrencyCode();

            this.parsedTcoPrice = tcoPrice;
        }

        /**
         * Leaves parsedCategory and parsedTcoPrice null; getCostType and getPrice build them on
         * first use.
         */
        public Expense(ExpenseDto dto) {
            this.category = dto.getCategory();
            if( dto.getPrice() != null ) this.price = dto.getPrice().longValue();
            this.currency = dto.getCurrency();
        }

        public EventAspectCost.CostType getCostType() {
            if( parsedCategory == null ) {
                parsedCategory = EventAspectCost.CostType.parse(category);
            }
            return parsedCategory;
        }

        /**
         * Builds the price only when price and currency are both set and the currency string
         * resolves to a PriceCurrency. Otherwise it returns null, and the next call tries again
         * because nothing was cached.
         */
        public PriceEntity getPrice() {
            if(parsedTcoPrice == null) {
                if(price != null && currency != null){
                    PriceCurrency currencyEnum = PriceCurrency.fromPriceCurrencyString(currency);
                    if(currencyEnum != null) {
                        parsedTcoPrice = PriceEntity.parse(price, currencyEnum.getFractionDigits(), currencyEnum.getCurrency());
                    }
                }
            }
            return parsedTcoPrice;
        }
    }

    @JsonProperty
    public String date;

    @JsonProperty
    public Expense[] expenses;

    public CostStatisticsEntry() { /* JSON Serialization */ }

    public CostStatisticsEntry(CostStatisticsEntryDto dto) {
        this.date = dto.getDate();
        if( dto.getExpenses() != null ) {
            setExpenses( dto.getExpenses() );
        }
    }

    /**
     * The array is sized to the list and filled in the list's order.
     */
    private void setExpenses(List<ExpenseDto> list) {
        expenses = new Expense[list.size()];
        int i = 0;
        for(ExpenseDto dto: list) {
            expenses[i] = new Expense(dto);
            i++;
        }
    }

    /**
     * Stores an empty array in place of null, so callers can loop over the result without a null
     * check.
     */
    public Expense[] getExpenses() {
        if( expenses == null ) {
            expenses = new Expense[0];
        }
        return expenses;
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses characters 5 and 6 as the month. A null date, a string shorter than 7 characters or
     * non-digit characters are logged and give 0.
     */
    public int getMonth() {
        try {
            return Integer.parseInt( date.substring(5, 7) );
        }
        catch(Exception e) {
            RydLog.logError("Invalid date format in date: " + date + ": " + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Parses characters 0 to 3 as the year. Any failure, including a null or short date, is logged
     * and gives 0.
     */
    public int getYear() {
        try {
            return Integer.parseInt( date.substring(0, 4) );
        }
        catch(Exception e) {
            RydLog.logError("Invalid date format in date: " + date + ": " + e.getLocalizedMessage());
            return 0;
        }
    }
}
