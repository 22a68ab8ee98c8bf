/*
 * Holds pay-as-you-drive price data from the server in a single payload. The payload carries a
 * yearly estimate and monthly figures: the current month's euro price and an array of earlier
 * months keyed by calendar month number. The payload's query methods check each level for null and
 * treat a price that MathUtils.isNullOrNegative rejects as missing. In that case they return null
 * or false, so callers can tell that a figure is absent. PayAsYouDrive itself only wraps the
 * payload.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

public class PayAsYouDrive {

    static public class PaydDataInformation {
        @JsonProperty
        private Double priceEuro;

        public PaydDataInformation() { /* JSON Serialization  */ }

        public PaydDataInformation(Double euro) {
            this.priceEuro = euro;
        }
    }

    static public class PaydDataEstimation {
        @JsonProperty
        private Double yearlyDistanceM;

        @JsonProperty
        private Double yearlyPrice;

        public PaydDataEstimation() { /* JSON Serialization */ }

        /**
         * The yearly price comes first and the distance second, the reverse of the field order.
         */
        public PaydDataEstimation(Double yearly, Double distanceM) {
            this.yearlyDistanceM = distanceM;
            this.yearlyPrice = yearly;
        }
    }

    static public class PaydDataMonths {

        @JsonProperty
        private PaydDataInformation current;

        @JsonProperty
        private PaydDataMonthsPrevious[] previous;

        public PaydDataMonths() { /* JSON Serialization */ }

        public PaydDataMonths(PaydDataInformation current, PaydDataMonthsPrevious[] previous) {
            this.current = current;
            this.previous = previous;
        }
    }

    static public class PaydDataMonthsPrevious {

        @JsonProperty
        private Integer month;

        @JsonProperty
        private PaydDataInformation information;

        public PaydDataMonthsPrevious() { /* JSON Serialization */ }

        /**
         * Takes the information first and the month second, unlike the (int, double) constructor
         * below.
         */
        public PaydDataMonthsPrevious(PaydDataInformation twin, Integer calendarMonth) {
            this.information = twin;
            this.month = calendarMonth;
        }

        public PaydDataMonthsPrevious(int month, double priceEuro) {
            this.month = month;
            this.information = new PaydDataInformation();
            this.information.priceEuro = priceEuro;
        }
    }

    static public class PaydDataRequestResponsePayload {

        @JsonProperty
        private PaydDataEstimation estimated;

        @JsonProperty
        private PaydDataMonths months;

        public PaydDataRequestResponsePayload() { /* JSON Serialization */ }

        public PaydDataRequestResponsePayload(PaydDataEstimation estimated, PaydDataMonths months) {
            this.estimated = estimated;
            this.months = months;
        }

        /**
         * Uses the first entry whose month matches; if that entry has no usable price, the result
         * is null even when a later duplicate has one. Example: previous holds month 3 at 12.5 and
         * month 4 at -1; asking for 3 gives 12.5, while 4 logs a warning and gives null, and so
         * does 5.
         */
        public Double getCostForPreviousMonth(final int monthCalendarNumber) {
            if( months == null || months.previous == null ) return null;
            PaydDataMonthsPrevious[] candidates = ArrayUtils.filter(months.previous, new ArrayUtils.IFilter<PaydDataMonthsPrevious>() {
                @Override
                public boolean accept(PaydDataMonthsPrevious previousMonth) {
                    return previousMonth.month != null && previousMonth.month == monthCalendarNumber;
                }
            });
            PaydDataMonthsPrevious valid = candidates != null && candidates.length >= 1 ? candidates[0] : null;
            if( valid == null || valid.information == null || MathUtils.isNullOrNegative(valid.information.priceEuro) ) {
                RydLog.logWarning(this, "No price data found for month "+monthCalendarNumber);
                return null;
            }
            return valid.information.priceEuro;
        }

        /**
         * A null or negative current price gives null, so -1 becomes null.
         */
        public Double getCurrentMonth() {
            return months != null && months.current != null && !MathUtils.isNullOrNegative(months.current.priceEuro) ? months.current.priceEuro : null;
        }

        public Double getEstimatedYearly() {
            // Unlike the monthly getters, this applies no negative check, so a negative yearly
            // price is passed on.
            return estimated == null ? null : estimated.yearlyPrice;
        }

        /**
         * Stricter than getCostForPreviousMonth, because it also requires a month from 1 to 12; an
         * entry for month 13 with a valid price does not count here, yet
         * getCostForPreviousMonth(13) would return it.
         */
        public boolean hasPreviousMonthData() {
            if( months == null || months.previous == null ) return false;
            PaydDataMonthsPrevious[] usableMonths = ArrayUtils.filter(months.previous, new ArrayUtils.IFilter<PaydDataMonthsPrevious>() {
                @Override
                public boolean accept(PaydDataMonthsPrevious previousMonth) {
                    return previousMonth.month != null &&
                            previousMonth.month >= 1 && previousMonth.month <= 12 &&
                            previousMonth.information != null && !MathUtils.isNullOrNegative(previousMonth.information.priceEuro);
                }
            });
            return usableMonths == null || usableMonths.length < 1 ? false : true;
        }
    }

    @JsonProperty
    private PaydDataRequestResponsePayload data;

    /**
     * data may be null, and getPayload hands it back unchanged.
     */
    public PayAsYouDrive(PaydDataRequestResponsePayload data) {
        this.data = data;
    }

    public PaydDataRequestResponsePayload getPayload() {
        return data;
    }
}
