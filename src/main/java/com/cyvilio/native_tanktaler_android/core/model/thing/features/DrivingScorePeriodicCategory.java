/*
 * Data holder for one driving-score category: id, name, description and observation period text.
 * It is filled either by copying from a DrivingScorePeriodicCategoryDto or by Jackson through the
 * no-argument constructor, and it is read through the getters.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DrivingScorePeriodicCategory {
    /**
     * The DTO must be non-null; each field is copied unchanged.
     */
    public DrivingScorePeriodicCategory(final DrivingScorePeriodicCategoryDto dto) {
        this.id = dto.getId();
        this.name = dto.getName();
        this.description = dto.getDescription();
        this.observationPeriodText = dto.getObservationPeriodText();
    }

    public DrivingScorePeriodicCategory() {
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getObservationPeriodText() {
        return this.observationPeriodText;
    }

    @JsonProperty
    public String description;

    @JsonProperty
    public String id;

    @JsonProperty
    public String name;

    @JsonProperty
    public String observationPeriodText;
}
