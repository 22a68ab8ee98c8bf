/*
 * Stores a car's make, model, year, engine and related ids, plus VIN, license plate, color, fuel
 * type and cable status, in private fields that Jackson reads and writes through @JsonProperty.
 * Every text field starts as an empty string and needsReview as false, and the DTO constructor
 * overwrites a field only when the DTO value is non-null, so a partial DTO leaves the defaults in
 * place. year is the exception: it starts null and is copied as given. Several getters carry a
 * name other than their field, such as getMaker for make and getVin for VIN.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings({"NullableProblems", "unused"})
public class MakerModelYearEngine {

    public MakerModelYearEngine() {

    }

    public MakerModelYearEngine(final MakerModelYearEngineDto makerModelYearEngineDto) {
        if (makerModelYearEngineDto.getMake() != null) {
            this.make = makerModelYearEngineDto.getMake();
        }

        // Copied without a null check, so a DTO without a year leaves year null, which
        // CarThingAspectYmme.getYearString shows as an empty string.
        this.year = makerModelYearEngineDto.getYear();

        if (makerModelYearEngineDto.getModel() != null) {
            this.model = makerModelYearEngineDto.getModel();
        }

        if (makerModelYearEngineDto.getEngine() != null) {
            this.engine = makerModelYearEngineDto.getEngine();
        }

        if (makerModelYearEngineDto.getMakeId() != null) {
            this.makeId = makerModelYearEngineDto.getMakeId();
        }

        if (makerModelYearEngineDto.getModelId() != null) {
            this.modelId = makerModelYearEngineDto.getModelId();
        }

        if (makerModelYearEngineDto.getVehicleId() != null) {
            this.vehicleId = makerModelYearEngineDto.getVehicleId();
        }

        if (makerModelYearEngineDto.getFuelType() != null) {
            this.fuelType = makerModelYearEngineDto.getFuelType();
        }

        if (makerModelYearEngineDto.getFuelTypeId() != null) {
            this.fuelTypeId = makerModelYearEngineDto.getFuelTypeId();
        }

        if (makerModelYearEngineDto.getFuelTypeDisplayName() != null) {
            this.fuelTypeDisplayName = makerModelYearEngineDto.getFuelTypeDisplayName();
        }

        // Replaced only by a non-null DTO value, so after this constructor the flag is still
        // non-null.
        if (makerModelYearEngineDto.getNeedsReview() != null) {
            this.needsReview = makerModelYearEngineDto.getNeedsReview();
        }

        if (makerModelYearEngineDto.getVIN() != null) {
            this.VIN = makerModelYearEngineDto.getVIN();
        }

        if (makerModelYearEngineDto.getLicensePlate() != null) {
            this.licensePlate = makerModelYearEngineDto.getLicensePlate();
        }

        if (makerModelYearEngineDto.getColor() != null) {
            this.color = makerModelYearEngineDto.getColor();
        }

        if (makerModelYearEngineDto.getCableStatus() != null) {
            this.cableStatus = makerModelYearEngineDto.getCableStatus();
        }
    }

    // Raw server string, which CarThingAspectYmme.CableRequirement.parse matches case-sensitively.
    public String getCableStatus() {
        return this.cableStatus;
    }

    public String getColor() {
        return this.color;
    }

    public String getFuelDisplayName() {
        return this.fuelTypeDisplayName;
    }

    // Raw fuel string, which CarThingAspectYmme.FuelType.parse maps ignoring case.
    public String getFuelType() {
        return this.fuelType;
    }

    public String getFuelTypeId() {
        return this.fuelTypeId;
    }

    public String getLicensePlate() {
        return this.licensePlate;
    }

    public String getMaker() {
        return this.make;
    }

    public String getMakerId() {
        return this.makeId;
    }

    public String getModel() {
        return this.model;
    }

    public String getModelId() {
        return this.modelId;
    }

    public Boolean getNeedsReview() {
        return this.needsReview;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVin() {
        return this.VIN;
    }

    public Integer getYear() {
        return this.year;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    // engine has a setter but no getter, and it is still serialized through its @JsonProperty
    // field.
    public void setEngine(final String engine) {
        this.engine = engine;
    }

    public void setLicensePlate(final String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setMaker(final String make) {
        this.make = make;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public void setNeedsReview(final Boolean needsReview) {
        this.needsReview = needsReview;
    }

    public void setVin(final String vin) {
        this.VIN = vin;
    }

    // Takes an int, so this setter cannot clear the year back to null.
    public void setYear(final int year) {
        this.year = year;
    }

    // Empty-string defaults mean getters return "" rather than null for fields never set, unless
    // Jackson or a setter stores null.
    @JsonProperty
    private String VIN = "";

    @JsonProperty
    private String cableStatus = "";

    @JsonProperty
    private String color = "";

    @JsonProperty
    private String engine = "";

    @JsonProperty
    private String fuelType = "";

    @JsonProperty
    private String fuelTypeDisplayName = "";

    @JsonProperty
    private String fuelTypeId = "";

    @JsonProperty
    private String licensePlate = "";

    @JsonProperty
    private String make = "";

    @JsonProperty
    private String makeId = "";

    @JsonProperty
    private String model = "";

    @JsonProperty
    private String modelId = "";

    @JsonProperty
    private Boolean needsReview = false;

    @JsonProperty
    private String vehicleId = "";

    // Only year starts as null, and CarThingAspectYmme.getYear passes this null on.
    @JsonProperty
    private Integer year = null;
}
