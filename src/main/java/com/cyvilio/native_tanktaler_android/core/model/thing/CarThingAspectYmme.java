/*
 * Gives read-only, null-tolerant access to the ymme record of a CarThing and turns its raw server
 * strings into the CableRequirement and FuelType enums. Every getter reads carThing.ymme afresh on
 * each call, so a record set or replaced on the car after construction shows through at once. When
 * ymme is null, color, license plate, maker, model and VIN fall back to an empty string, while the
 * ids, the fuel display name and the year fall back to null and the enum getters give unknown or
 * other. With a record present, values pass through, and the display strings also turn null into
 * an empty string.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

@SuppressWarnings("SpellCheckingInspection")
public class CarThingAspectYmme {

    private final CarThing carThing;

    /**
     * The car must be non-null, since every getter dereferences it.
     */
    public CarThingAspectYmme(final CarThing carThing) {
        this.carThing = carThing;
    }

    public CableRequirement getCableRequirement() {
        if (this.carThing.ymme == null) {
            return CableRequirement.unknown;
        } else {
            // A null or unlisted cable status parses to unknown, so this never returns null.
            return CableRequirement.parse(this.carThing.ymme.getCableStatus());
        }
    }

    public String getCarFuelId() {
        if (this.carThing.ymme == null) {
            return null;
        } else if (this.carThing.ymme.getFuelTypeId() == null) {
            return null;
        } else {
            return this.carThing.ymme.getFuelTypeId();
        }
    }

    public String getColor() {
        if (this.carThing.ymme == null) {
            return "";
        } else {
            final String color = this.carThing.ymme.getColor();
            return color != null
                    ? color
                    : "";
        }
    }

    public String getFuelDisplayName() {
        if (this.carThing.ymme == null) {
            return null;
        } else if (this.carThing.ymme.getFuelDisplayName() == null) {
            return null;
        } else {
            return this.carThing.ymme.getFuelDisplayName();
        }
    }

    public FuelType getFuelType() {
        if (this.carThing.ymme == null) {
            return FuelType.other;
        } else {
            // Matching ignores case, and a null, empty or unlisted string gives other.
            return FuelType.parse(this.carThing.ymme.getFuelType());
        }
    }

    public String getLicensePlate() {
        if (this.carThing.ymme == null) {
            return "";
        } else {
            final String licensePlate = this.carThing.ymme.getLicensePlate();
            return licensePlate != null
                    ? licensePlate
                    : "";
        }
    }

    public String getMaker() {
        if (this.carThing.ymme == null) {
            return "";
        } else {
            final String maker = this.carThing.ymme.getMaker();
            return maker != null
                    ? maker
                    : "";
        }
    }

    public String getMakerId() {
        if (this.carThing.ymme == null) {
            return null;
        } else {
            return this.carThing.ymme.getMakerId();
        }
    }

    public String getModel() {
        if (this.carThing.ymme == null) {
            return "";
        } else {
            final String model = this.carThing.ymme.getModel();
            return model != null
                    ? model
                    : "";
        }
    }

    public String getModelId() {
        if (this.carThing.ymme == null) {
            return null;
        } else {
            return this.carThing.ymme.getModelId();
        }
    }

    public boolean getNeedsReview() {
        if (this.carThing.ymme == null) {
            return false;
        } else {
            // The Boolean from ymme is unboxed here, so the stored flag must be non-null.
            return this.carThing.ymme.getNeedsReview();
        }
    }

    public String getVehicleId() {
        if (this.carThing.ymme == null) {
            return null;
        } else {
            return this.carThing.ymme.getVehicleId();
        }
    }

    public String getVin() {
        if (this.carThing.ymme == null) {
            return "";
        } else {
            final String vin = this.carThing.ymme.getVin();
            return vin != null
                    ? vin
                    : "";
        }
    }

    public Integer getYear() {
        if (this.carThing.ymme == null) {
            return null;
        } else {
            return this.carThing.ymme.getYear();
        }
    }

    /**
     * @return Either a String containing the year or an empty String if the year is not set
     */
    public String getYearString() {
        // Zero and negative years count as unset, so a year of 0 gives "" while 2019 gives "2019".
        final Integer year = getYear();
        if (year == null || year < 1)
            return "";

        return String.valueOf(year);
    }

    /**
     * Checks only that a raw fuel string is present and non-empty, so this can be true while
     * getFuelType still returns other, for example for HYDROGEN or an unlisted string.
     */
    public boolean hasFuelType() {
        return this.carThing.ymme != null && this.carThing.ymme.getFuelType() != null && !this.carThing.ymme.getFuelType().isEmpty();
    }

    /**
     * Each constant carries the exact string the server uses, and unknown is also what parse falls
     * back to.
     */
    public enum CableRequirement {
        suggested("SUGGESTED"),
        required("REQUIRED"),
        mandatory("MANDATORY"),
        fineWithout("NOT_REQUIRED"),

        unknown("?");

        private final String serverString;

        CableRequirement(final String serverString) {
            this.serverString = serverString;
        }

        /**
         * Compares case-sensitively in declaration order, and because equals is called on the
         * constant's string, a null input matches nothing and ends at unknown.
         */
        public static CableRequirement parse(final String string) {
            for (final CableRequirement cable : CableRequirement.values()) {
                if (cable.serverString.equals(string))
                    return cable;
            }

            return CableRequirement.unknown;
        }
    }

    /**
     * Each constant lists every spelling that maps to it, mixing lower-case names, server enum
     * names and display labels, and hybrid variants map to the same constant as the plain fuel.
     */
    public enum FuelType {
        diesel("diesel", "DIESEL", "DIESEL_HYBRID", "diesel (hybrid)", "Diesel(hybrid)"),
        superE5("supere5", "super e5", "super", "GASOLINE_SUPER", "GASOLINE_SUPER_HYBRID", "GASOLINE_NORMAL", "Benzin Super", "Benzin Super (Hybrid)"),
        superE10("supere10", "super e10"),
        superPlus("superPlus", "super plus", "benzin super plus", "GASOLINE_SUPER_PLUS", "GASOLINE_SUPER_PLUS_HYBRID", "Benzin Super Plus (Hybrid)"),
        autoGas("autogas", "lpg", "auto gas", "LIQUID_GAS", "Autogas, LPG"),
        naturalGas("naturalgas", "erdgas", "natural gas", "NATURAL_GAS", "erdgas, CNG", "cng"),
        bioEthanol("bioethanol", "ethanol", "bio ethanol", "BIOETHANOL"),
        electro("FUELTYPE_ELECTRO", "FUELTYPE_ELECTRIC", "ELECTRIC", "electro", "elektrisch"),

        other("?", "", "HYDROGEN");

        public final String[] serverStrings;

        FuelType(final String... serverStrings) {
            this.serverStrings = serverStrings;
        }

        /**
         * Scans constants in declaration order and returns the first whose list holds the input
         * ignoring case, e.g. Diesel(hybrid) gives diesel and GASOLINE_NORMAL gives superE5. A
         * spelling added to two constants would resolve to the earlier one, and null matches
         * nothing because equalsIgnoreCase(null) is false, so it ends at other.
         */
        public static FuelType parse(final String string) {
            for (final FuelType fuelType : FuelType.values()) {
                for (final String fuelString : fuelType.serverStrings) {
                    if (fuelString.equalsIgnoreCase(string))
                        return fuelType;
                }
            }

            return FuelType.other;
        }
    }
}
