package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the data models linked with the <strong>drivingScorePeriodic</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #score}, {@link #categoryId}, {@link #defaultCategory}, {@link #noDataText}, {@link #title}, {@link #infoText},
 * {@link #categories}</li>
 * <li>Access by getters(prefered): {@link #getScore()}, {@link #getCategoryId()}, {@link #getDefaultCategory()},
 * {@link #getNoDataText()}, {@link #getTitle()}, {@link #getInfoText()}, {@link #getCategories()}</li>
 * </ul>
 */
public class CarThingFeatureDrivingScorePeriodic extends CarThingFeature {

    /**
     * The most recent calculated score based on the data gathered for this vehicle;
     */
    @JsonProperty
    public Integer                             score;

    /**
     * The category the current score belongs to;
     */
    @JsonProperty
    public String                              categoryId;

    /**
     * Object specifying the driving score category to be used by default;
     */
    @JsonProperty
    public DrivingScorePeriodicCategory        defaultCategory;

    /**
     * A text to be presented as placeholder, in case there's not enough journeys to gather data and produce a score;
     */
    @JsonProperty
    public String                              noDataText;

    /**
     * The feature title;
     */
    @JsonProperty
    public String                              title;

    /**
     * A text to be presented to the user explaining what the score is;
     */
    @JsonProperty
    public String                              infoText;

    /**
     * A collection of category specific feature driving score periodic definitions;
     */
    @JsonProperty
    public List<DrivingScorePeriodicCategory>  categories;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureDrivingScorePeriodic() {

        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transforms it's DTO {@link CarThingFeatureDrivingScorePeriodicDto} into this native {@link CarThingFeatureDrivingScorePeriodic }
     * object
     *
     * @param thingFeatureDrivingScorePeriodic the DTO object;
     */
    public CarThingFeatureDrivingScorePeriodic(final CarThingFeatureDrivingScorePeriodicDto thingFeatureDrivingScorePeriodic) {

        // The DTO must carry driving score details, a default category and a categories list; none
        // of them is checked for null before use.
        super(thingFeatureDrivingScorePeriodic);

        // score
        if (thingFeatureDrivingScorePeriodic.getDrivingScoreDetails().getAverage() != null) {
            // Set only when an average exists, so score stays null without one; any fractional
            // part is dropped, e.g. 87.9 becomes 87.
            this.score = thingFeatureDrivingScorePeriodic.getDrivingScoreDetails().getAverage().intValue();
        }
        // categoryId
        this.categoryId = thingFeatureDrivingScorePeriodic.getDrivingScoreDetails().getCategory();
        // defaultCategory
        this.defaultCategory = new DrivingScorePeriodicCategory(thingFeatureDrivingScorePeriodic.getDefaultCategory());
        // noDataText
        this.noDataText = thingFeatureDrivingScorePeriodic.getNoDataText();
        // title
        this.title = thingFeatureDrivingScorePeriodic.getTitle();
        // infoText
        this.infoText = thingFeatureDrivingScorePeriodic.getInfoText();

        // categories
        this.categories = new ArrayList<>();
        // A new list is built here, so this object never shares the DTO's list; each entry is
        // wrapped in order.
        thingFeatureDrivingScorePeriodic.getCategories().forEach(category -> this.categories.add(new DrivingScorePeriodicCategory(category)));
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Gets the available driving score periodic categories;
     */
    public List<DrivingScorePeriodicCategory> getCategories() {

        // Returns the internal list itself, so changes made by the caller affect this object.
        return categories;
    }

    /**
     * Gets category the current score belongs to
     */
    public String getCategoryId() {

        return categoryId;
    }

    /**
     * Gets the default driving score category to be used
     */
    public DrivingScorePeriodicCategory getDefaultCategory() {

        return defaultCategory;
    }

    /**
     * Gets the feature type
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.drivingScorePeriodic;
    }

    /**
     * Gets the text to be presented to the user explaining what the score is;
     */
    public String getInfoText() {

        return infoText;
    }

    /**
     * Gets the placeholder in case the was not enough data to produce a score;
     */
    public String getNoDataText() {

        return noDataText;
    }

    /**
     * Gets the most recent calculated score based on the data gathered for this vehicle;
     */
    public Integer getScore() {

        // Null when no average was available; callers must check before unboxing.
        return score;
    }

    /**
     * Gets the feature title;
     */
    public String getTitle() {

        return title;
    }
}
