/*
 * Holds the data for a partner tile feature: title, texts, image, colors, an optional action
 * button and an optional opt-in with privacy buttons. The DTO constructor copies each value from a
 * CarThingFeaturePartnerTileDto and turns its nested button and opt-in DTOs into the inner Button
 * and OptIn types. The no-argument constructors let Jackson fill the public annotated fields
 * directly instead.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.ButtonDto;

import java.util.List;

public class CarThingFeaturePartnerTile extends CarThingFeature {
    /**
     * A button made of a label and a url, used both for the tile's main button and for the
     * opt-in's privacy buttons.
     */
    public static class Button {
        @JsonProperty
        public String text;

        @SuppressWarnings("unused") // Needed for Jackson deserialization
        public Button() {
        }

        /**
         * Copies text and url from the given DTO, which must be non-null.
         */
        public Button(final ButtonDto buttonDto) {
            this.text = buttonDto.getText();
            this.url = buttonDto.getUrl();
        }

        @JsonProperty
        public String url;

        public String getText() {
            return this.text;
        }

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Opt-in consent block with title, text, image, name, accepted flag and privacy buttons, built
     * from an OptInDto or by Jackson.
     */
    public static class OptIn {
        @SuppressWarnings("unused") // Needed for Jackson deserialization
        public OptIn() {
        }

        /**
         * Copies the plain values first, then converts the DTO's button list through
         * setPrivacyButtons.
         */
        public OptIn(final OptInDto optInDto) {
            this.title = optInDto.getTitle();
            this.text = optInDto.getText();
            this.imageUrl = optInDto.getImageUrl();
            this.name = optInDto.getName();
            this.accepted = optInDto.getAccepted();
            setPrivacyButtons(optInDto.getPrivacyButtons());
        }

        /**
         * Builds an array of Button in list order, so two DTOs give an array of length 2 whose
         * index 0 comes from the first. A null list leaves privacyButtons null, while an empty
         * list gives a zero-length array, so readers must handle both cases.
         */
        private void setPrivacyButtons(final List<ButtonDto> buttonDtos) {
            if (buttonDtos != null) {
                final Button[] buttons = new Button[buttonDtos.size()];
                // The counter tracks the array slot because the for-each loop gives no index.
                int i = 0;
                for (final ButtonDto buttonDto : buttonDtos) {
                    buttons[i] = new Button(buttonDto);
                    i++;
                }
                this.privacyButtons = buttons;
            }
        }

        @JsonProperty
        public String title;

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getName() {
            return this.name;
        }

        public Button[] getPrivacyButtons() {
            return this.privacyButtons;
        }

        public String getText() {
            return this.text;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isAccepted() {
            return this.accepted;
        }

        @JsonProperty
        public Button[] privacyButtons;

        @JsonProperty
        public String text;

        @JsonProperty
        public String imageUrl;

        @JsonProperty
        public String name;

        @JsonProperty
        public boolean accepted;
    }

    @SuppressWarnings("unused") // Needed for Jackson deserialization
    public CarThingFeaturePartnerTile() {
    }

    /**
     * The base constructor handles the shared feature fields before the tile-specific values are
     * copied.
     */
    public CarThingFeaturePartnerTile(final CarThingFeaturePartnerTileDto partnerTileDto) {
        super(partnerTileDto);
        this.featureTag = partnerTileDto.getFeatureTag();
        this.title = partnerTileDto.getTitle();
        this.text = partnerTileDto.getText();
        this.imageUrl = partnerTileDto.getImageUrl();
        this.info = partnerTileDto.getInfo();
        this.textColor = partnerTileDto.getTextColor();
        this.backgroundColor = partnerTileDto.getBackgroundColor();
        // Button and opt-in are wrapped only when the DTO has them, so these fields otherwise stay
        // null and getButton and getOptIn can return null.
        if (partnerTileDto.getButton() != null) {
            this.button = new Button(partnerTileDto.getButton());
        }
        if (partnerTileDto.getOptIn() != null) {
            this.optIn = new OptIn(partnerTileDto.getOptIn());
        }
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public Button getButton() {
        return this.button;
    }

    public String getFeatureTag() {
        return this.featureTag;
    }

    /**
     * Fixed type tag that lets code holding a CarThingFeature tell a partner tile apart from other
     * features.
     */
    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.partnerTile;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getInfo() {
        return this.info;
    }

    public OptIn getOptIn() {
        return this.optIn;
    }

    public String getText() {
        return this.text;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public String getTitle() {
        return this.title;
    }

    @JsonProperty
    public String backgroundColor;

    @JsonProperty
    public Button button;

    @JsonProperty
    public String featureTag;

    @JsonProperty
    public String imageUrl;

    @JsonProperty
    public String info;

    @JsonProperty
    public OptIn optIn;

    @JsonProperty
    public String text;

    @JsonProperty
    public String textColor;

    @JsonProperty
    public String title;
}
