package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.ContactCardLinkDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.mapper.LinkTypeDtoMapper;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the data models linked with the <strong>contactCard</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #name}, {@link #text}, {@link #title}, {@link #urlImage},
 * {@link #links} extended by super fields</li>
 * <li>Access by getters(prefered): {@link #getAgentImageUrl()}, {@link #getAgentName()},
 * {@link #getCompanyLogoUrl()}, {@link #getText()}, {@link #getTitle()},
 * {@link #getLinks ()}, {@link #getFeatureType()} </li>
 * </ul>
 */
public class CarThingFeatureContactCard extends CarThingFeature {

    // ---------------------------------------------------------------------------

    /**
     * Is a feature that shall be displayed in the app as one card. Contact card title within the app. (optional)
     */
    @JsonProperty
    public String title = "";

    /**
     * Descriptive text explaining the contact card. (optional)
     */
    @JsonProperty
    public String text = "";

    /**
     * Agent profile picture. (optional)
     */
    @JsonProperty
    public String urlImage = "";

    /**
     * Name of the contact. (optional)
     */
    @JsonProperty
    public String name = "";

    /**
     * To provide ways for a user to get into contact with the company. (optional)
     */
    @JsonProperty
    public ContactCardLink[] links = {};

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureContactCard() {

        // Fields keep their initial values: empty strings for the texts and an empty links array.
        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transform it's DTO {@link CarThingFeatureContactCardDto} into this native {@link CarThingFeatureContactCard }
     * object
     *
     * @param thingFeatureContactCard the DTO object;
     */
    public CarThingFeatureContactCard(final CarThingFeatureContactCardDto thingFeatureContactCard) {

        // The base constructor fills the shared feature fields before the contact card fields
        // below are set.
        super(thingFeatureContactCard);

        // Each DTO value replaces the default only when it is non-null, so a missing value leaves
        // the empty string or empty array in place.
        if (thingFeatureContactCard.getTitle() != null) {
            title = thingFeatureContactCard.getTitle();
        }
        if (thingFeatureContactCard.getText() != null) {
            text = thingFeatureContactCard.getText();
        }
        if (thingFeatureContactCard.getUrlImage() != null) {
            urlImage = thingFeatureContactCard.getUrlImage();
        }
        if (thingFeatureContactCard.getName() != null) {
            name = thingFeatureContactCard.getName();
        }
        if (thingFeatureContactCard.getLinks() != null) {
            setLinks(thingFeatureContactCard.getLinks());
        }

    }

    // ---------------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------------

    /**
     * Private
     *
     * Initializes the {@link CarThingFeatureContactCard.ContactCardLink} array from the given DTO list.
     */
    private void setLinks(final List<ContactCardLinkDto> dto) {

        // Converts each DTO link in order; an empty list gives a zero-length array, never null.
        final List<CarThingFeatureContactCard.ContactCardLink> _links = new ArrayList<>();
        for (final ContactCardLinkDto link : dto) {
            _links.add(new ContactCardLink(link));
        }
        final CarThingFeatureContactCard.ContactCardLink[] linksArray = new CarThingFeatureContactCard.ContactCardLink[_links.size()];
        _links.toArray(linksArray);

        // Replaces the whole array, so no link from an earlier value survives.
        this.links = linksArray;
    }

    // ---------------------------------------------------------------------------
    /**
     * Gets the agent image url.
     */
    public String getAgentImageUrl() {

        // Unlike the other getters this has no null guard, so it returns null if the public field
        // was set to null.
        return urlImage;
    }

    /**
     * Gets the agent name
     *
     * @return name or empty string "" if null
     */
    public String getAgentName() {

        // The public field can still be set to null from outside, so the getter maps null to "".
        return name == null ? "" : name;
    }

    // ---------------------------------------------------------------------------

    /**
     * Gets the company logo url.
     *
     * @return The url of the company logo
     */
    public String getCompanyLogoUrl() {

        // Returns the inherited urlLogo field; no logo field is declared in this class.
        return urlLogo;
    }

    /**
     * Check {@link CarThingFeature} for details
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.contactCard;
    }

    /**
     * Gets the text describing the contact card.
     *
     * @return text or empty string "" if null
     */
    public String getText() {

        return text == null ? "" : text;
    }

    /**
     * Gets the title describing the contact card.
     *
     * @return title or empty string "" if null
     */
    public String getTitle() {

        return title == null ? "" : title;
    }

    /**
     * Gets the contact card's links.
     *
     * The {@link CarThingFeatureContactCard#links} field cannot be null
     *
     * @return The contact card links or empty array if null
     */
    public ContactCardLink[] getLinks() {

        // Repairs a null array in place, so later direct reads of the field also see the empty
        // array.
        if (this.links == null) {
            this.links = new ContactCardLink[0];
        }

        return links;
    }

    // ---------------------------------------------------------------------------
    // static nested class
    // ---------------------------------------------------------------------------

    /**
     * Implements the <strong>ContactCardLink</strong> data model.
     *
     * Card link that links to a certain web page, phone number, etc.
     *
     */
    public static class ContactCardLink {

        /**
         * This source enum represents all the possible contact card link types
         */
        public enum LinkType {
            @JsonProperty("PHONE")
            PHONE,

            @JsonProperty("WEB")
            WEB,

            @JsonProperty("ADDRESS")
            ADDRESS,

            @JsonProperty("EMAIL")
            EMAIL,

            /**
             * A link type written as "?" maps to UNKNOWN.
             */
            @JsonProperty("?")
            UNKNOWN
        }

        // ---------------------------------------------------------------------------

        /**
         * The text to display on the button, e.g. "Call agent".
         */
        @JsonProperty
        public String text;

        /**
         * The link type to evaluate how the link should behave.
         */
        @JsonProperty
        public LinkType type;

        /**
         * Preformat the link only for display, e.g. phone number.
         */
        @JsonProperty
        public String label;

        // ---------------------------------------------------------------------------

        /**
         * Non arg constructor
         */
        public ContactCardLink() {

            super();
        }

        /**
         * Transform it's DTO {@link ContactCardLinkDto} into this native {@link ContactCardLink }
         * object
         *
         * @param thingFeatureContactCardLink the DTO object;
         */
        public ContactCardLink(final ContactCardLinkDto thingFeatureContactCardLink) {

            super();

            this.text = thingFeatureContactCardLink.getText();
            // The type goes through LinkTypeDtoMapper; text and label are copied as is and may be
            // null.
            this.type = LinkTypeDtoMapper.transform(thingFeatureContactCardLink.getType());
            this.label = thingFeatureContactCardLink.getLabel();
        }

        // ---------------------------------------------------------------------------
        // public methods
        // ---------------------------------------------------------------------------

        /**
         * Gets the link.
         *
         * Preformat the link only for display, e.g. phone number.
         */
        public String getLabel() {

            return label == null ? "" : label;
        }

        /**
         * Gets the text to display on the button, e.g. "Call agent"
         */
        public String getText() {

            return text == null ? "" : text;
        }

        /**
         * Gets the link type
         *
         * @return the link type or UNKNOWN if null
         */
        public LinkType getType() {

            // Stores UNKNOWN into the field, so after this call isWellDefined no longer fails
            // because of a null type.
            if (type == null) {
                type = LinkType.UNKNOWN;
            }

            return type;
        }

        /**
         * Checks whether the ContactCardLink is well defined
         *
         * A well defines link will have a defined type and a text field properly populated
         *
         * @return true if well defined, false otherwise
         */
        public boolean isWellDefined() {

            // Reads the raw fields: a null type fails while UNKNOWN passes, and the text must be
            // non-empty by StringUtils.isEmpty.
            return type != null && !StringUtils.isEmpty(text);
        }

        /**
         * toString override
         */
        @SuppressWarnings("nls")
        @Override
        public String toString() {

            // Prints the raw fields, so missing values show as null, e.g. "[PHONE,Call
            // agent,null]".
            return new StringBuilder().append('[').append(type).append(',').append(text).append(',').append(label).append(
                                                                                                                          ']').toString();
        }

    } // end #ContactCardLink

}
