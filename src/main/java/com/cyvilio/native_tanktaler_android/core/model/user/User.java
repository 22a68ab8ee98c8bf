/*
 * Holds a user profile, adding to UserBase's names and address an id, contact details, a tax id,
 * account and thing relations, avatar preferences, saved location names and localisation.
 * Instances come from a partial copy constructor, from a DTO through the mapper classes, or from
 * names and an address. Array fields start empty, and adding or removing location names and thing
 * avatars replaces the array instead of changing it in place. getDefaultPriceCurrency resolves the
 * localisation's currency code and falls back to EuroDeciCent when that fails.
 */
package com.cyvilio.native_tanktaler_android.core.model.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

public class User extends UserBase {

    /**
     * Only the DTO constructor sets this; any other constructor leaves it null.
     */
    @JsonProperty
    private String _id;

    @JsonProperty
    private String email = "";

    @JsonProperty
    private String nickName = "";

    @JsonProperty
    private String phoneNumber = "";

    @JsonProperty
    private String taxId = "";

    /**
     * These empty arrays are only defaults; the DTO constructor replaces accounts, things and
     * locationNames with mapper output.
     */
    @JsonProperty
    private UserAccountRelation[] accounts = new UserAccountRelation[0];

    @JsonProperty
    private UserThingRelation[] things = new UserThingRelation[0];

    @JsonProperty
    private Preferences preferences = new Preferences();

    @JsonProperty
    private NamedLocation[] locationNames = new NamedLocation[0];

    @JsonProperty
    private Localisation localisation = new Localisation();

    public User() {
    }

    /**
     * @param theUserModel object is copied and not referenced.
     */
    public User(User theUserModel) {
        // Copies only names, email, nick name, phone number, tax id and a new Address built from
        // the source's address. _id, accounts, things, preferences, location names and
        // localisation keep their defaults instead of the source's values.
        this.firstName = theUserModel.firstName;
        this.lastName = theUserModel.lastName;
        this.email = theUserModel.email;
        this.nickName = theUserModel.nickName;
        this.phoneNumber = theUserModel.phoneNumber;
        this.taxId = theUserModel.taxId;

        // Create copy.
        this.setAddress(new Address(theUserModel.getAddress()));
    }

    public User(UserDto theUserDto) {
        this._id = theUserDto.getId();

        // The implicit UserBase() call has already set the names to "", so a null DTO value keeps
        // the empty string, as with email, nick name and phone number below.
        if (theUserDto.getFirstName() != null) {
            this.firstName = theUserDto.getFirstName();
        }

        if(theUserDto.getLastName() != null) {
            this.lastName = theUserDto.getLastName();
        }

        if(theUserDto.getEmail() != null) {
            this.email = theUserDto.getEmail();
        }

        // Without a DTO address the field stays null until getAddress lazily creates an empty one.
        if(theUserDto.getAddress() != null) {
            this.setAddress(new Address(theUserDto.getAddress()));
        }

        if(theUserDto.getNickName() != null) {
            this.nickName = theUserDto.getNickName();
        }

        if(theUserDto.getPhoneNumber() != null) {
            this.phoneNumber = theUserDto.getPhoneNumber();
        }

        // Unlike localisation below, these three fields and accounts are replaced by mapper output
        // whether or not the DTO value is null.
        this.things = UserThingRelationDtoMapper.transform(theUserDto.getThings());
        this.preferences = PreferencesDtoMapper.transform(theUserDto.getPreferences());
        this.locationNames = NamedLocationDtoMapper.transform(theUserDto.getLocationNames());

        if (theUserDto.getLocalization() != null) {
            this.localisation = LocalizationDtoMapper.transform(theUserDto.getLocalization());
        }

        this.accounts = UserAccountRelationDtoMapper.transform(theUserDto.getAccounts());

        // The tax id is nested, so both the tax info and its id are checked before replacing the
        // "" default.
        if (theUserDto.getTaxInfo() != null && theUserDto.getTaxInfo().getTaxId() != null) {
            this.taxId = theUserDto.getTaxInfo().getTaxId();
        }
    }

    /**
     * Passes the names to UserBase unchanged, so null names stay null here instead of becoming "".
     */
    public User(String theFirstName,
                String theLastName,
                Address theAddress) {
        super(theFirstName, theLastName, theAddress);
    }

    public String getId() {
        return this._id;
    }

    public String getEmail() {
        return this.email;
    }

    @JsonIgnore
    @Deprecated
    public String getFirstAccountId() {
        // Logs an error and returns null when there are no accounts; otherwise returns the id of
        // the account at index 0.
        if (this.accounts == null || this.accounts.length < 1) {
            RydLog.logError(this, "The user has NO ACCOUNTS. Data integrity damaged. Investigate");
            return null;
        }

        return this.accounts[0].getAccountId();
    }

    public UserAccountRelation[] getAccounts() {
        return this.accounts;
    }

    public void setAccounts(UserAccountRelation[] theRelations) {
        this.accounts = theRelations;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTaxId() {
        return this.taxId;
    }

    public void setTaxId(String theTaxId) {
        this.taxId = theTaxId;
    }

    public Preferences getPreferences() {
        return this.preferences;
    }

    public Localisation getLocalisation() {
        return this.localisation;
    }

    public PriceCurrency getDefaultPriceCurrency() {

        // A null localisation or a currency that StringUtils.isEmpty reports as empty falls back
        // to EuroDeciCent without logging.
        if (this.localisation == null || StringUtils.isEmpty(this.localisation.currency)) {
            return PriceCurrency.EuroDeciCent;
        }

        // Looks the code up together with 3 fraction digits; a null result leads to the warning
        // and the same fallback.
        PriceCurrency currency = PriceCurrency.fromISOCodeAndFractionDigits(
                this.localisation.currency,
                3);

        if (currency != null) {
            return currency;

        } else {
            RydLog.logWarning("Failed to parse currency String " + this.localisation.currency + ": Fallback to EuroDeciCent.");
            return PriceCurrency.EuroDeciCent;
        }
    }


    @JsonIgnore
    public String getUserAvatar() {
        return this.preferences.userAvatarUrl;
    }

    public void setUserAvatar(String theUrl) {
        this.preferences.userAvatarUrl = theUrl;
    }

    public String[] getLocationNames() {
        // Returns one entry per stored location, in stored order; a location with a null name
        // gives a null entry.
        String[] strings = new String[this.locationNames.length];

        for (int i = 0; i < this.locationNames.length; i++) {
            strings[i] = this.locationNames[i].getName();
        }

        return strings;
    }

    public void addLocationName(String name) {
        // Duplicates are not checked, so adding the same name twice stores two entries.
        this.locationNames = (NamedLocation[])ArrayUtils.add(new NamedLocation(name), this.locationNames);
    }

    public void removeLocationName(String theName) {
        // Builds a new array leaving out every entry whose name matches, so one call removes all
        // duplicates of theName. With no match, the contents stay the same in a new array.
        ArrayList<NamedLocation> list = new ArrayList<>(this.locationNames.length);

        // Copy all other names to list
        for (NamedLocation n : this.locationNames) {
            if (!StringUtils.areEqual(n.getName(), theName)) {
                list.add(n);
            }
        }

        // Convert back
        this.locationNames = list.toArray(new NamedLocation[list.size()]);
    }

    @JsonIgnore
    public CarAvatar getThingAvatar(String theThingId) {
        // Returns a new CarAvatar built from the first stored avatar with that thing id, or null
        // if none matches. Every stored avatar must have a non-null thingId, or equals is called
        // on null.
        for (UserThingAvatar c : this.preferences.thingAvatars) {
            if(c.getThingId().equals(theThingId)) {

                return new CarAvatar(c);
            }
        }

        return null;
    }

    /**
     *
     * @param theThingId ThingId to set the avatar for.
     * @param theAvatar Avatar used to set Avatar values from.
     */
    public void setThingAvatar(String theThingId, CarAvatar theAvatar) {
        // Updates the first matching avatar in place and returns. Only when no avatar matches is a
        // new one appended, which replaces the preferences' array.
        for (UserThingAvatar c : this.preferences.thingAvatars) {
            if (c.getThingId().equals(theThingId)) {
                c.avatarImageName = theAvatar.getModelImage().getServerRepresentation();
                c.avatarColor = theAvatar.getColor();
                return;
            }
        }

        // Thing not found, create it.
        UserThingAvatar newAvatar = new UserThingAvatar();
        // set takes the color as an int and widens it into the long avatarColor field.
        newAvatar.set(
                theThingId,
                theAvatar.getModelImage().getServerRepresentation(),
                theAvatar.getColor());

        this.preferences.thingAvatars = (UserThingAvatar[])ArrayUtils.add(
                newAvatar,
                this.preferences.thingAvatars);
    }

    public static class UserThingAvatar {

        @JsonProperty
        public String thingId;

        @JsonProperty
        public String avatarImageName;

        @JsonProperty
        public long avatarColor;

        public UserThingAvatar() {
        }

        /**
         * Sets values for the UserThingAvatar class.
         *
         */
        public void set(String theThingId, String theImageName, int theColor) {
            this.thingId = theThingId;
            this.avatarImageName = theImageName;
            this.avatarColor = theColor;
        }

        /**
         * This constructor takes the color before the image name, the reverse of set's parameter
         * order.
         */
        public UserThingAvatar(String theThingId, long theColor, String theImage) {
            this.thingId = theThingId;
            this.avatarColor = theColor;
            this.avatarImageName = theImage;
        }

        public String getThingId() {
            return this.thingId;
        }

        public long getColor() {
            return this.avatarColor;
        }

        public String getImage() {
            return this.avatarImageName;
        }
    }

    public static class Preferences {

        @JsonProperty
        private UserThingAvatar[] thingAvatars;

        @JsonProperty
        private String userAvatarUrl;

        /**
         * The defaults give avatar lookups an empty array to loop over.
         */
        public Preferences() {
            this.thingAvatars = new UserThingAvatar[0];
            this.userAvatarUrl = "";
        }

        public Preferences(UserThingAvatar[] thingAvatars, String userAvatarUrl) {
            this.thingAvatars = thingAvatars;
            this.userAvatarUrl = userAvatarUrl;
        }

        public UserThingAvatar[] getThingAvatars() {
            return this.thingAvatars;
        }

        public String getUserAvatarUrl() {
            return this.userAvatarUrl;
        }
    }

    public static class Localisation {

        @JsonProperty
        public String country;

        @JsonProperty
        public String currency;

        /**
         * Without arguments, the country is Germany's country code and the currency is
         * EuroDeciCent's ISO code.
         */
        public Localisation() {
            this.country = AddressCountry.GERMANY.getCountryCode();
            this.currency = PriceCurrency.EuroDeciCent.getCurrencyISOCode();
        }

        public Localisation(String theCountryCode, String theCurrencyISOCode) {
            // These defaults are overwritten at once by the arguments, so null arguments leave
            // null fields.
            this.country = AddressCountry.GERMANY.getCountryCode();
            this.currency = PriceCurrency.EuroDeciCent.getCurrencyISOCode();
            this.country = theCountryCode;
            this.currency = theCurrencyISOCode;
        }

        public String getCountry() {
            return this.country;
        }

        public String getCurrency() {
            return this.currency;
        }
    }
}
