/*
 * Holds the optional extra data attached to an event. Jackson fills it from the @JsonProperty
 * fields, and the EventAspect classes read it. One flat field set serves top-ups, trips, warnings
 * and costs, so most fields are absent for a given event and keep their defaults. Unknown numbers
 * default to -1, unspecified Booleans to null, and many text fields to an empty string; the
 * aspects translate these defaults into nulls or markers for callers. bCallData is the only field
 * that is not deserialized.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.CostItem;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.MtskPriceData;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingBCall;

public class EventExtraInformation {

    /**
     * Compared case-insensitively with topupType to detect lite top-ups.
     */
    public static final String LITE_TOP_UP = "lite";

    //----------------------------------------------------------------------------------------------
    public static class EventImage {
        /**
         * The field keeps the server's JSON key name _id; getId exposes it.
         */
        @SuppressWarnings("unused")
        @JsonProperty public String _id;
        @SuppressWarnings("unused")
        @JsonProperty public String imageUrl;

        public String getId() {
            return _id;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    //----------------------------------------------------------------------------------------------
    public static class CostRecurrence {
        @JsonProperty public  String period;
    }

    //----------------------------------------------------------------------------------------------
    public static class Cost {
        @JsonProperty public  String         category;
        @JsonProperty public  String         notes;
        @JsonProperty public  CostItem       item;
        @JsonProperty public  CostRecurrence recurrence;
    }

    //----------------------------------------------------------------------------------------------
    public static class FuelBonus {
        /**
         * Bonus factor per liter, which EventAspectTopUp truncates to an int.
         */
        @JsonProperty public Double koeff;
    }

    //----------------------------------------------------------------------------------------------
    public static class PayAsYouDrive {
        @SuppressWarnings("unused")
        @JsonProperty public Double priceEuro;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Tax-book data of a trip: its classification and the split of its distance.
     */
    public static class TaxBook {
        /**
         * The three distances are primitive doubles, so absent values read as 0.
         */
        @JsonProperty public String classification;
        @JsonProperty public double businessDistanceKm;
        @JsonProperty public double commuteDistanceKm;
        @JsonProperty public double privateDistanceKm;
        @JsonProperty public String reason;
        @JsonProperty public String businessPartner;
        @JsonProperty public String notes;
    }

    //----------------------------------------------------------------------------------------------
    public static class DistanceScore {
        @SuppressWarnings("unused")
        @JsonProperty public double real = 0d;
    }

    //----------------------------------------------------------------------------------------------
    public static class ScoreDimension {

        /**
         * -1 is not a known rating code, so an unset rating maps to QUESTION.
         */
        @JsonProperty
        public double rating = -1;

        @JsonProperty
        public double score = 0; // => Use getScore() to get a long! (!!warning!!)

        @JsonProperty
        public double count = -1; // => Use getCount() to get a long! (!!warning!!)

        //------------------------------------------------------------------------------------------
        public long getCount() {
            // Truncates toward zero, so the -1 default reads as -1 and 2.7 as 2.
            return (long)count;
        }

        //------------------------------------------------------------------------------------------
        @JsonIgnore
        public RatingEmoji getRatingEmoji() {
            // @JsonIgnore keeps this derived value out of serialized JSON. The rating is truncated
            // first, e.g. 1.9 gives code 1 and HAPPY.
            return RatingEmoji.fromRatingCode((int)rating);
        }

        //------------------------------------------------------------------------------------------
        public long getScore() {
            return (long)score;
        }

        //------------------------------------------------------------------------------------------
        public enum RatingEmoji {
            HAPPY,
            SO_SO,
            SAD,
            QUESTION;

            /**
             * Codes 1, 2 and 3 map to HAPPY, SO_SO and SAD; every other code, including 0 and -1,
             * gives QUESTION.
             */
            public static RatingEmoji fromRatingCode(final int ratingCode) {
                switch (ratingCode) {
                    case 1:
                        return HAPPY;
                    case 2:
                        return SO_SO;
                    case 3:
                        return SAD;
                    default:
                        return QUESTION;
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    public static class DrivingScore {
        /**
         * -1 marks a score the server did not send.
         */
        @JsonProperty public double real = -1;
        @JsonProperty public double ideal = -1;


        @JsonProperty public ScoreDimension acceleration;
        @JsonProperty public ScoreDimension braking;

        @SuppressWarnings("unused")
        @JsonProperty public boolean corruptTrip;

    }

    //----------------------------------------------------------------------------------------------
    // Triggering event
    @JsonProperty public CostItem[]     items;
    @JsonProperty public Cost           cost;
    @JsonProperty public Address[]      addresses;
    @JsonProperty public Location[]     locations;
    /**
     * -1 means unknown; EventAspectTopUp passes it through as -1 both in metres and in kilometres.
     */
    @JsonProperty public double         distanceM = -1; /** Distance of the trip-event (resp. distance covered by a trip). */

    // EventAspectTrip
    @JsonProperty public boolean        isResultOfMerge = false;

    // FuelTopUp
    @JsonProperty public double         distanceSinceLastTopUpM = -1;
    @JsonProperty public MtskPriceData  priceData;
    /**
     * Kept as text and parsed on demand by getPricePerLiter, which yields null when it is null or
     * malformed.
     */
    @JsonProperty public String         pricePerLiter; /** When valid; a string like "1.28". */

    // The user's input
    @JsonProperty public double         fuelTopUpAmount = -1d;
    /**
     * -1 marks missing user input, as for fuelTopUpAmount.
     */
    @JsonProperty public double         fuelTopUpPrice = -1d;
    /** Can be <code>null</code>. If this happens, it means, the user didn't specify
    whether he filled up his car's tank completely or not. */
    @JsonProperty public Boolean        tankIsFull = null;

    /** True: Top-up done via the TankTaler Fastlane. False: No fast lane. */
    @JsonProperty public Boolean        p4g = null;

    // Bonus of the current top-up
    @JsonProperty public FuelBonus      fuelBonus = null;
    /**
     * Null unless the server sends a type; only a value equal to LITE_TOP_UP, ignoring case, marks
     * a lite top-up.
     */
    @JsonProperty public String         topupType = null;

    // Lite top-up receipt.
    // Status Values: WAITING_FOR_RECEIPT, REVIEWING_RECEIPT and POINTS_GRANTED
    @JsonProperty public String         topupReceiptUrl = "";
    /**
     * The empty default matches no ReceiptStatus string and parses to unavailable.
     */
    @JsonProperty public String         status = "";

    @JsonProperty public Double         carOdometerM = null;
    /**
     * Preferred over carOdometerM, but only when positive.
     */
    @JsonProperty public Double         odoCarM = null;
    @JsonProperty public Double         oldOdoCarM = null;
    @JsonProperty public Double         newOdoCarM = null;

    // WARNING
    @JsonProperty public String         code = "";
    @JsonProperty public String         description = "";
    @JsonProperty public String         startDate = "";
    @JsonProperty public String         endDate = "";

    // Not deserialized; injected via EventAspectWarning.injectXCall()
    @JsonIgnore public CarThingBCall    bCallData;

    // Warning event system information (see also .code)
    @SuppressWarnings("unused")
    @JsonProperty public String         system = "";
    @JsonProperty public String         systemText = "";
    @JsonProperty public String         subSystemText = "";

    @JsonProperty public String         brand;

    @JsonProperty public PayAsYouDrive  payAsYouDrive;

    @JsonProperty public DistanceScore  distanceScore;
    @JsonProperty public DrivingScore   drivingScore;
    @JsonProperty public TaxBook        taxBook;

    /**
     * Nullable, so a missing consumption stays null rather than 0.
     */
    @JsonProperty public Double         avConsumptionPer100;

    // Top-up image related:
    @JsonProperty public EventImage[]   images;
}
