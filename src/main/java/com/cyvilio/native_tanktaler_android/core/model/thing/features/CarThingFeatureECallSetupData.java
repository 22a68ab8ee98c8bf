package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Implements the data models linked with a <strong>ECallSetupData</strong> object from the {@link CarThingFeatureECall}
 * data models.
 *
 * This class data can be use to populate the setup screens of the ECall feature.
 */
public class CarThingFeatureECallSetupData {

    /**
     * The title to be used for this step
     */
    @JsonProperty
    public String             title;

    /**
     * The text to be used to provide information on the step
     */
    @JsonProperty
    public String             text;

    /**
     * The text to be used for the checkbox (if any)
     */
    @JsonProperty
    public String             checkBoxText;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureECallSetupData() {

        // NOOP
    }

    /**
     * Construct an setup data object based on the provided DTO.
     *
     * @param setupData the DTO object
     */
    public CarThingFeatureECallSetupData(final CarThingFeatureECallSetupDataDto setupData) {

        // The DTO must be non-null; CarThingFeatureECall calls this only after checking. Values
        // are copied as is, so each getter can return null.
        super();
        this.title = setupData.getTitle();
        this.text = setupData.getText();
        this.checkBoxText = setupData.getCheckBoxText();
    }

    // ---------------------------------------------------------------------------

    /**
     * Gets the label to be used for the checkbox
     */
    public String getCheckBoxText() {

        // Null when the step has no checkbox text.
        return checkBoxText;
    }

    /**
     * Gets the text to be used to provide information on the step
     */
    public String getText() {

        return text;
    }

    /**
     * Gets the title to be used for this step
     */
    public String getTitle() {

        return title;
    }

} // end #ECallSetupData
