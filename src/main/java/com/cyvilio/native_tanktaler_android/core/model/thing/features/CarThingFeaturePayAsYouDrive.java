/*
 * Holds pay-as-you-drive feature data: terms-of-use acceptance, price per km, a distance limit,
 * texts, license plate, insurance number and a dialog state. Values are copied from a DTO or
 * filled by Jackson. The dialog state is kept as the raw server string and is turned into a
 * DialogState only when getDialogState is called.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarThingFeaturePayAsYouDrive extends CarThingFeature {
    /**
     * Which dialog to show, with each constant paired with the string the server sends.
     */
    public enum DialogState {
        carChangeWarning("CAR_CHANGE_WARNING"),
        carChangeInfo("CAR_CHANGE_INFO"),
        noDialog("DEFAULT");

        public final String serverString;

        DialogState(final String serverString) {
            this.serverString = serverString;
        }

        /**
         * Matches case-insensitively against serverString, so "car_change_info" gives
         * carChangeInfo. Null or any unknown string matches nothing and falls back to noDialog,
         * the same result as "DEFAULT".
         */
        public static DialogState parse(final String text) {
            for (final DialogState dialogState : values()) {
                if (dialogState.serverString.equalsIgnoreCase(text)) {
                    return dialogState;
                }
            }
            return noDialog;
        }
    }

    @SuppressWarnings("unused") // Needed for Jackson deserialization
    public CarThingFeaturePayAsYouDrive() {
    }

    public CarThingFeaturePayAsYouDrive(final CarThingFeaturePayAsYouDriveDto payAsYouDriveDto) {
        super(payAsYouDriveDto);
        this.dataTransferTermsOfUseAcceptedDate = payAsYouDriveDto.getDataTransferTermsOfUseAcceptedDate();
        this.pricePerKmEuro = payAsYouDriveDto.getPricePerKmEuro();
        this.maxPaidDistanceMPerCY = payAsYouDriveDto.getMaxPaidDistanceMPerCY();
        this.urlTermsOfUse = payAsYouDriveDto.getUrlTermsOfUse();
        this.termsOfUseText = payAsYouDriveDto.getTermsOfUseText();
        this.title = payAsYouDriveDto.getTitle();
        this.infoText = payAsYouDriveDto.getInfoText();
        this.dialogState = payAsYouDriveDto.getDialogState();
        this.licensePlate = payAsYouDriveDto.getLicensePlate();
        this.insuranceNo = payAsYouDriveDto.getInsuranceNo();
    }

    /**
     * Parses again on every call, and the stored field keeps unknown server values unchanged.
     */
    public DialogState getDialogState() {
        return DialogState.parse(this.dialogState);
    }

    @Override
    public CarThingFeatureType getFeatureType() {
        return CarThingFeatureType.payAsYouDrive;
    }

    @JsonProperty
    public String dataTransferTermsOfUseAcceptedDate;

    /**
     * Raw server string; see DialogState.parse for how it maps to a constant.
     */
    @JsonProperty
    public String dialogState;

    @JsonProperty
    public String infoText;

    @JsonProperty
    public String insuranceNo;

    @JsonProperty
    public String licensePlate;

    /**
     * Boxed, like pricePerKmEuro, so it stays null when the value is missing.
     */
    @JsonProperty
    public Double maxPaidDistanceMPerCY;

    @JsonProperty
    public Double pricePerKmEuro;

    @JsonProperty
    public String termsOfUseText;

    @JsonProperty
    public String title;

    @JsonProperty
    public String urlTermsOfUse;
}
