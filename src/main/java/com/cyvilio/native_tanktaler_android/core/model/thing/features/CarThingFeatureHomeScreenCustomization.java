package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <p>Implements the data models linked with the <strong>homeScreenCustomizations</strong> feature.
 *
 * <p>This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields:</li>
 * <li>Access by getters(prefered)</li>
 * </ul>
 */
public class CarThingFeatureHomeScreenCustomization extends CarThingFeature {

    /**
     * The token is stored with its percent delimiters, so any lookup must match this exact string;
     * nls silences the non-externalized string warning.
     */
    @SuppressWarnings("nls")
    public static final String CAMPAIGNS_BALANCE_WILD_CARD = "%ttBalance%";

    /**
     * The same exact-string rule applies as for the balance wildcard.
     */
    @SuppressWarnings("nls")
    public static final String VEHICLE_NAME_WILD_CARD = "%nickName%";

    /**
     * a HTML color string for the text in the vehicle stats section
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String vehicleStatsTextColor;

    /**
     * a HTML color string for the background in the vehicle stats section (contains transparency)
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String vehicleStatsBackgroundColor;

    /**
     * a HTML color string for the text in the mileage log and trip log section
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String historyTextColor;

    /**
     * a HTML color string for the background in the mileage log and trip log section (contains transparency)
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String historyBackgroundColor;

    /**
     * a HTML color string for the text in the campaigns and rewards section
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String campaignTextColor;

    /**
     * a HTML color string for the background in the campaigns and rewards section (contains transparency)
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String campaignBackgroundColor;

    /**
     * a HTML color string for the background the area around the logo which is used for the tank bar and the splash screen
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String logoBackgroundColor;

    /**
     * a HTML color string for the background of the tank gauge bar that is displayed on top of the app
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String barBackgroundColor;

    /**
     * a HTML color string for the background of the splash screen of the app
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String splashScreenLogoBackgroundColor;

    /**
     * a URL pointing to the main Sponsor logo for the splash screen
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String splashScreenLogoUrl;

    /**
     * This string is an identifier used by the app to display a localized string for the title. This might be "My vehicle",
     * for example.
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String vehicleStatsTitle;

    /**
     * This string is an identifier used by the app to display a localized string for the title of the history section. This might
     * be "Logs" or "Mileage log", for example.
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String historyTitle;

    /**
     * This string is an identifier used by the app to display a localized string for the title of the campaigns and rewards section.
     * This might be "Rewards" or "My rewards", for example.
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String campaignTitle;

    /**
     * A preferred name for the type of the x-call service.
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String xCallCommonName;

    /**
     * A URL pointing to the icon of the radial menu button located on the home screen
     */
    @SuppressWarnings("boxing")
    @JsonProperty
    public String xCallRadialButtonIconUrl;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureHomeScreenCustomization() {

        // All fields start as null.
        super();
    }

    /**
     * Transform it's DTO {@link CarThingFeatureHomeScreenCustomizationDto} into this native {@link CarThingFeatureHomeScreenCustomization }
     * object
     *
     * @param thingFeatureHomeScreenCustomization the DTO object;
     */
    public CarThingFeatureHomeScreenCustomization(final CarThingFeatureHomeScreenCustomizationDto thingFeatureHomeScreenCustomization) {

        // Base fields are filled first; every field below is copied without a null check, so
        // missing DTO values stay null.
        super(thingFeatureHomeScreenCustomization);

        this.vehicleStatsTextColor = thingFeatureHomeScreenCustomization.getVehicleStatsTextColor();
        this.vehicleStatsBackgroundColor = thingFeatureHomeScreenCustomization.getVehicleStatsBackgroundColor();
        this.historyTextColor = thingFeatureHomeScreenCustomization.getHistoryTextColor();
        this.historyBackgroundColor = thingFeatureHomeScreenCustomization.getHistoryBackgroundColor();
        this.campaignTextColor = thingFeatureHomeScreenCustomization.getCampaignTextColor();
        this.campaignBackgroundColor = thingFeatureHomeScreenCustomization.getCampaignBackgroundColor();
        // This is the value later returned by getSponsorLogoBackgroundColor.
        this.logoBackgroundColor = thingFeatureHomeScreenCustomization.getLogoBackgroundColor();
        this.barBackgroundColor = thingFeatureHomeScreenCustomization.getBarBackgroundColor();
        // Kept separate from logoBackgroundColor; each has its own getter.
        this.splashScreenLogoBackgroundColor = thingFeatureHomeScreenCustomization.getSplashScreenLogoBackgroundColor();
        this.splashScreenLogoUrl = thingFeatureHomeScreenCustomization.getSplashScreenLogoUrl();
        // The three titles are identifiers for localized strings, not display text.
        this.vehicleStatsTitle = thingFeatureHomeScreenCustomization.getVehicleStatsTitle();
        this.historyTitle = thingFeatureHomeScreenCustomization.getHistoryTitle();
        this.campaignTitle = thingFeatureHomeScreenCustomization.getCampaignTitle();
        this.xCallCommonName = thingFeatureHomeScreenCustomization.getXCallCommonName();
        this.xCallRadialButtonIconUrl = thingFeatureHomeScreenCustomization.getXCallRadialButtonIconUrl();
        this.logoBackgroundColor = thingFeatureHomeScreenCustomization.getLogoBackgroundColor();
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Gets the barBackgroundColor property - a HTML color string for the background of the tank gauge bar
     */
    public String getBarBackgroundColor() {

        // Every getter in this class returns the stored value unchanged and may return null.
        return this.barBackgroundColor;
    }

    /**
     * Gets the campaignBackgroundColor property - a HTML color string for the background in the campaigns and rewards section (contains transparency)
     */
    public String getCampaignBackgroundColor() {

        return this.campaignBackgroundColor;
    }

    /**
     * Gets the campaignTextColor property - a HTML color string for the text in the campaigns and rewards section
     */
    public String getCampaignTextColor() {

        return this.campaignTextColor;
    }

    /**
     * Gets the the campaignTitle property - String can be used to display the localized string for the title of the campaigns and rewards section
     */
    public String getCampaignTitle() {

        return this.campaignTitle;
    }

    /**
     * Identifies this feature as homeScreenCustomization.
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.homeScreenCustomization;
    }

    /**
     * Gets the historyBackgroundColor property - a HTML color string for the background in the mileage log and trip log section
     * (contains transparency)
     */
    public String getHistoryBackgroundColor() {

        return this.historyBackgroundColor;
    }

    /**
     * Gets the historyTextColor property - a HTML color string for the text in the mileage log and trip log section
     */
    public String getHistoryTextColor() {

        return this.historyTextColor;
    }

    /**
     * Gets the historyTitle property - String can be used to display the localized string for the title of the mileage log and trip log section
     */
    public String getHistoryTitle() {

        return this.historyTitle;
    }

    /**
     * Gets the splashScreenLogoBackgroundColor property - a HTML color string for the background of the splash screen of the app
     */
    public String getSplashScreenLogoBackgroundColor() {

        return this.splashScreenLogoBackgroundColor;
    }

    /**
     * Gets the splashScreenLogoUrl property - a URL used for displaying the main sponsor image in the apps splash screen.
     */
    public String getSplashScreenLogoUrl() {

        return this.splashScreenLogoUrl;
    }

    /**
     * Gets the logoBackgroundColor property - a HTML color string for the background of splash and tank bar.
     */
    public String getSponsorLogoBackgroundColor() {
        // Named for the sponsor logo but reads logoBackgroundColor; no getter is named after that
        // field.
        return this.logoBackgroundColor;
    }


    /**
     * Gets the urlLogo property - a URL used for displaying the sponsor logo.
     */
    public String getSponsorLogoUrl() {
        // Reads the inherited urlLogo field directly, giving the same value as getUrlLogo.
        return urlLogo;
    }

    @Override
    public String getUrlLogo() {

        // Delegates unchanged to the base implementation.
        return super.getUrlLogo();
    }

    /**
     * Gets the vehicleStatsBackgroundColor property - a HTML color string for the background of the vehicle stats section
     */
    public String getVehicleStatsBackgroundColor() {

        return this.vehicleStatsBackgroundColor;
    }

    /**
     * Gets the vehicleStatsTextColor property - a HTML color string for the text in the vehicle stats section
     */
    public String getVehicleStatsTextColor() {

        return this.vehicleStatsTextColor;
    }

    /**
     * Gets the vehicleStatsTitle property - String can be used to display the localized string for the title of the vehicle stats section
     */
    public String getVehicleStatsTitle() {

        return this.vehicleStatsTitle;
    }

    /**
     * Gets the xCallCommonName property - String can be used to display the localized string for the common name for x call services.
     */
    public String getXCallCommonName() {

        return this.xCallCommonName;
    }

    /**
     * Gets the xCallRadialButtonIconUrl property - a URL used for displaying the radial menu button icon.
     */
    public String getXCallRadialButtonIconUrl() {

        return this.xCallRadialButtonIconUrl;
    }
}// end of #FeatureHomeScreenCustomization
