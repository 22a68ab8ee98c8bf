/*
 * Holds one car as the app sees it: server identity, nickname, device, vehicle data, drivers,
 * sponsors and notification settings, built either by Jackson or from a CarThingDto. Live status
 * and feature details sit beside these fields but are not serialized. Read access mostly goes
 * through getters that delegate to the ThingStatus object and fall back to sentinel or empty
 * values when data is missing. Writes and domain logic are split into aspect objects, each created
 * lazily on first request, cached in a private field and holding a back reference to this
 * CarThing, so all of them see the same fields.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class represents a car thing, including its features.
 */
public class CarThing
{
    /**
     * Values produced by getDeviceConnectionState; normal covers both a virtual device and a
     * physical one that is plugged in, connected and paired.
     */
    public enum ThingDeviceConnectionState
    {
        unknown,
        unpaired,
        unplugged,
        not_connected,
        normal
    }

    /**
     * Sentinel returned by getOdometerKM when there is no odometer data; isOdometerKmAvailable
     * also treats a real reading equal to this value as missing.
     */
    public static int ODOMETER_KM_MISSING_VALUE = 0;

    /**
     * Returns the device connection state of the given CarThing, or unknown if it is null.
     * @param carThing The CarThing to get the connections state for. Might be null.
     * @return An enum describing the thing state.
     */
    public static ThingDeviceConnectionState getThingDeviceConnectionState(final CarThing carThing)
    {
        return carThing == null
                ? ThingDeviceConnectionState.unknown
                : carThing.getDeviceConnectionState();
    }

    /**
     * Sentinel tank size; isTankSizeLAvailable compares the status tank size against it, so
     * getTankSizeL may return this value.
     */
    public static int FUELTANK_L_MISSING_VALUE = -1;

    /** This is the ID used by the server which identifies this CarThing object. */
    @JsonProperty("_id")
    public String id = "";

    /**This is the user defined name */
    @JsonProperty
    public String nickName = "";

    /**This is the CarThingDevice used to communicate with this thing*/
    @JsonProperty
    public ThingDevice device;

    /**
     * The DTO constructor keeps false when the DTO field is null.
     */
    @JsonProperty
    public boolean extensionCable = false;

    /** ymme describes important data like make, model, year, engine and color */
    @JsonProperty
    public MakerModelYearEngine ymme;

    /** The avatar to display for this CarThing. */
    @JsonIgnore
    public CarAvatar avatar;

    /**The measurement features supported by this thing */
    @JsonProperty
    public MeasurementFeatures measurementFeatures = null;

    /**
     * Starts as an empty array; getDrivers replaces a null here with an empty array before
     * returning it.
     */
    @JsonProperty
    public DriverJava[] drivers = new DriverJava[0];

    @JsonProperty
    public Notifications notifications = new Notifications();

    @JsonProperty
    public List<Sponsor> sponsors = new ArrayList<>();

    /**
     * Not read from JSON; filled through CarThingAspectCoreInternal.setFeatures, and
     * CarThingAspectFeatures iterates it directly and calls a method on each element, so it must
     * stay non-null with non-null entries.
     */
    @JsonIgnore
    public CarThingFeature[] featureDetails = new CarThingFeature[0];

    /**
     * Not read from JSON; most getters dereference it without a null check, and
     * CarThingAspectCoreInternal.setStatus is how it gets replaced.
     */
    @JsonIgnore
    public ThingStatus status = new ThingStatus();

    /**
     * Leaves every field at its declared default: empty id and nickname, no device, empty drivers,
     * sponsors and features, fresh notifications and a fresh ThingStatus.
     */
    public CarThing()
    {
    }

    /** This method fills the drivers array with data read from a DriverDto List */
    private void setDrivers(final List<DriverDto> driverDtoList)
    {
        // Sized from the list so each DTO maps to one DriverJava at the same position; an empty
        // list yields an empty array.
        final DriverJava[] drivers = new DriverJava[driverDtoList.size()];

        int i = 0;
        for (final DriverDto driverDto : driverDtoList)
        {
            drivers[i] = new DriverJava(driverDto);
            i++;
        }
        this.drivers = drivers;
    }

    /** This method fills the sponsors list with data read from a SponsorDto List */
    private void setSponsors(final List<SponsorDto> sponsorDtoList)
    {
        // Builds a new list rather than appending, so any previous sponsors are discarded.
        final List<Sponsor> sponsors = new ArrayList<>();
        for (final SponsorDto sponsorDto : sponsorDtoList)
        {
            sponsors.add(new Sponsor(sponsorDto));
        }
        this.sponsors = sponsors;
    }

    @JsonIgnore
    private CarThingAspectCoreInternal aspectCoreInternal;

    /**
     * Created on first call and then reused, so state kept inside the aspect, such as its vehicle
     * id, lasts as long as this CarThing.
     */
    public CarThingAspectCoreInternal coreInternalAspect()
    {
        if (this.aspectCoreInternal == null)
        {
            this.aspectCoreInternal = new CarThingAspectCoreInternal(this);
        }
        return this.aspectCoreInternal;
    }

    @JsonIgnore
    private CarThingAspectFeatures aspectFeatures;

    /**
     * Same lazy pattern; the features aspect keeps no state of its own and reads featureDetails on
     * each call.
     */
    public CarThingAspectFeatures featuresAspect()
    {
        if (this.aspectFeatures == null)
        {
            this.aspectFeatures = new CarThingAspectFeatures(this);
        }
        return this.aspectFeatures;
    }

    @JsonIgnore
    public CarAvatar getAvatar()
    {
        // A cached avatar wins; CarThingAspectCoreInternal.resetAvatar clears it so the next call
        // looks it up again.
        if (this.avatar != null)
        {
            return this.avatar;
        }

        // The lookup needs Core.instance.userModule to be set; with no user, or no avatar stored
        // for this id, the shared default avatar is cached instead, so the user is not consulted
        // again until a reset.
        final CoreModuleUser coreModuleUser = Core.instance.userModule;
        final String carThingId = this.id;
        final User user = coreModuleUser.getUser();
        this.avatar = null;
        if (user != null)
        {
            this.avatar = user.getThingAvatar(carThingId);
        }
        if (this.avatar == null)
        {
            this.avatar = CarAvatar.DEFAULT_AVATAR;
        }

        return this.avatar;
    }

    /**
     * @return An enum describing the device connection state/status.
     */
    public ThingDeviceConnectionState getDeviceConnectionState()
    {
        // Checks run in a fixed order and the first match wins: no device gives unknown, a virtual
        // device gives normal whatever the status says, and an unplugged physical device gives
        // unplugged even if the connection is also lost. Example: a physical device that is
        // plugged in and paired, with status connection_lost, yields not_connected.
        if (this.device == null)
        {
            return ThingDeviceConnectionState.unknown;
        }
        else if (!this.device.isPhysicalDevice())
        {
            return ThingDeviceConnectionState.normal;
        }
        else if (!this.device.isPluggedIn())
        {
            return ThingDeviceConnectionState.unplugged;
        }
        // A lost connection takes precedence over the pairing state.
        else if (this.status.getCurrentState() == ThingStatus.ThingState.connection_lost)
        {
            return ThingDeviceConnectionState.not_connected;
        }
        else if (!this.device.isPaired())
        {
            return ThingDeviceConnectionState.unpaired;
        }
        else
        {
            return ThingDeviceConnectionState.normal;
        }
    }

    public DriverJava[] getDrivers()
    {
        // Repairs a null array, which a JSON null or direct field access can leave, so the result
        // can always be iterated.
        if (this.drivers == null)
        {
            this.drivers = new DriverJava[0];
        }
        return this.drivers;
    }

    public FuelConsumption.FuelConsumptionData getFuelConsumptionData(final MeasurementType measureType)
    {
        // Returns null, not an empty value, when the status has no fuel data or no consumption
        // block.
        if (this.status.getFuel() == null || this.status.getFuel().getConsumption() == null)
        {
            return null;
        }

        return this.status.getFuel().getConsumption().getFuelConsumptionData(measureType);
    }

    public MeasurementType[] getFuelConsumptionMeasureTypes()
    {
        // Each advertised string is parsed into a MeasurementType at the same index; with no
        // measurement features or no fuel consumption list the result is an empty array rather
        // than null.
        if (this.measurementFeatures != null && this.measurementFeatures.fuelConsumption != null)
        {
            final String[] fuelConsumption = this.measurementFeatures.fuelConsumption;
            final MeasurementType[] types = new MeasurementType[fuelConsumption.length];
            for (int i = 0; i < fuelConsumption.length; i++)
            {
                types[i] = MeasurementType.parse(fuelConsumption[i]);
            }
            return types;
        }
        return new MeasurementType[0];
    }

    @JsonIgnore
    public FuelLevel.FuelLevelData getFuelData(final MeasurementType measureType)
    {
        if (this.status.getFuel() == null || this.status.getFuel().getLevel() == null)
        {
            return null;
        }

        return this.status.getFuel().getLevel().getFuelLevelData(measureType);
    }

    public MeasurementType[] getFuelLevelMeasureTypes()
    {
        if (this.measurementFeatures != null && this.measurementFeatures.fuelLevel != null)
        {
            final String[] fuelLevel = this.measurementFeatures.fuelLevel;
            final MeasurementType[] types = new MeasurementType[fuelLevel.length];
            for (int i = 0; i < fuelLevel.length; i++)
            {
                types[i] = MeasurementType.parse(fuelLevel[i]);
            }
            return types;
        }
        return new MeasurementType[0];
    }

    public int getOdometerKM()
    {
        // Returns 0 when there is no odometer data, the same value a zero reading would give;
        // isOdometerKmAvailable treats both as unavailable.
        if (this.status.getOdometerData() == null)
        {
            return CarThing.ODOMETER_KM_MISSING_VALUE;
        }

        return this.status.getOdometerData().getOdometerKm();
    }

    public MeasurementType getOdometerMeasureType()
    {
        final OdometerData odometerData = this.getStatus().getOdometerData();

        // Without odometer data the source type is reported as CALCULATED.
        if (odometerData == null)
        {
            return MeasurementType.CALCULATED;
        }

        return odometerData.getSourceType();
    }

    public boolean hasVirtualOrNoDevice()
    {
        // A missing device counts as virtual and is logged as a warning each time this is checked.
        if (this.device == null)
        {
            RydLog.logWarning(this, "CarThing with " + this.id + " does not have a device!"); // NON-NLS
            return true;
        }
        return !this.device.isPhysicalDevice();
    }

    /**
     * A lite car has no real dongle, waits for a dongle or payment, or is on an app-only
     * subscription; its dashboard shows the premium offer.
     */
    @JsonIgnore
    public boolean isLite()
    {
        // state stays null when there is no premium subscription feature, so in that case only the
        // device check can make the car lite.
        final CarThingAspectFeatures features = featuresAspect();
        final com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState state =
                features == null || features.premiumSubscriptionFeature() == null ? null : features.premiumSubscriptionFeature().getDongleState();
        return hasVirtualOrNoDevice()
                || state == com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT
                || state == com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState.APP_ONLY;
    }

    @JsonIgnore
    private CarThingAspectPayAsYouDrive aspectPayAsYouDrive;

    public CarThingAspectPayAsYouDrive payAsYouDriveAspect()
    {
        if (this.aspectPayAsYouDrive == null)
        {
            this.aspectPayAsYouDrive = new CarThingAspectPayAsYouDrive(this);
        }
        return this.aspectPayAsYouDrive;
    }

    @Override
    public String toString()
    {
        final String devices = this.device == null
                ? "NO device."
                : this.device.toString(); // NON-NLS

        return this.nickName + "[" + this.getCurrentState() + "," + this.getDeviceConnectionState() + "]<" + this.id + "> devices:" + devices; // NON-NLS
    }

    @JsonIgnore
    private CarThingAspectXCall xCallAspect;

    public CarThingAspectXCall xCallAspect()
    {
        if (this.xCallAspect == null)
        {
            this.xCallAspect = new CarThingAspectXCall(this);
        }
        return this.xCallAspect;
    }

    @JsonIgnore
    private CarThingAspectTaxBook taxBookAspect;

    public CarThingAspectTaxBook taxBookAspect()
    {
        if (this.taxBookAspect == null)
        {
            this.taxBookAspect = new CarThingAspectTaxBook(this);
        }
        return this.taxBookAspect;
    }

    private CarThingAspectYmme ymmeAspect;

    public CarThingAspectYmme ymmeAspect()
    {
        if (this.ymmeAspect == null)
        {
            this.ymmeAspect = new CarThingAspectYmme(this);
        }
        return this.ymmeAspect;
    }

    /**
     * Creates a client side CarThing from the server side data transfer object.
     */
    public CarThing(final CarThingDto carThingDto)
    {
        // The id is copied even when null, while every other field is copied only when the DTO
        // value is non-null, so a missing nickname stays "", drivers and sponsors stay empty and
        // notifications keep a fresh default instance; device, ymme and measurement features stay
        // null. Status and feature details are not taken from the DTO.
        this.id = carThingDto.getId();

        if (carThingDto.getNickName() != null)
        {
            this.nickName = carThingDto.getNickName();
        }

        if (carThingDto.getDevice() != null)
        {
            this.device = new ThingDevice(carThingDto.getDevice());
        }

        if (carThingDto.getYmme() != null)
        {
            this.ymme = new MakerModelYearEngine(carThingDto.getYmme());
        }

        if (carThingDto.getExtensionCable() != null)
        {
            this.extensionCable = carThingDto.getExtensionCable();
        }

        if (carThingDto.getMeasurementFeatures() != null)
        {
            this.measurementFeatures = new MeasurementFeatures(carThingDto.getMeasurementFeatures());
        }

        if (carThingDto.getDrivers() != null)
        {
            this.setDrivers(carThingDto.getDrivers());
        }

        if (carThingDto.getNotifications() != null)
        {
            this.notifications = new Notifications(carThingDto.getNotifications());
        }

        if (carThingDto.getSponsors() != null)
        {
            this.setSponsors(carThingDto.getSponsors());
        }

    }

    public String getBatteryHealth()
    {
        return this.status.getBatteryHealth();
    }

    public Date getBatteryLevelTimeStamp()
    {
        // Parses the status timestamp string on each call through CalendarUtils.parseDate.
        return CalendarUtils.parseDate(this.status.getBatteryLevelTimeStamp());
    }

    public int getBatteryVoltageMV()
    {
        return (int) this.status.getBatteryLevelMV();
    }

    public ThingStatus.ThingState getCurrentState()
    {
        return this.status.getCurrentState();
    }

    public ThingDevice getDevice()
    {
        return this.device;
    }

    /**
     * @return A String with the thing's examination date
     */
    public String getExaminationDate()
    {
        return this.status.getExaminationDateString();
    }

    public String getId()
    {
        return this.id;
    }

    public Location getLocation()
    {
        return this.status.getCurLocation();
    }

    public String getNickName()
    {
        return this.nickName;
    }

    public Notifications getNotificationsSettings()
    {
        return this.notifications;
    }

    public Location getParkingLocation()
    {
        return this.status.getParkingLocation();
    }

    public List<Sponsor> getSponsors()
    {
        return this.sponsors;
    }

    public ThingStatus getStatus()
    {
        return this.status;
    }

    public int getTankSizeL()
    {
        return this.status.getTankSize();
    }

    public boolean hasExtensionCable()
    {
        return this.extensionCable;
    }

    public boolean isDtcsSupported()
    {
        // Only a dtcs flag holding Boolean.TRUE counts; absent measurement features mean
        // unsupported.
        return this.measurementFeatures != null && this.measurementFeatures.dtcs == Boolean.TRUE;
    }

    public boolean isOdometerKmAvailable()
    {
        // Available only when odometer data exists and its km value differs from the 0 sentinel,
        // so a genuine 0 km reading reports false.
        return this.status.getOdometerData() != null && this.status.getOdometerData().getOdometerKm() != CarThing.ODOMETER_KM_MISSING_VALUE;
    }

    public boolean isTankSizeLAvailable()
    {
        // Compares with the -1 sentinel, so any other value, including 0, counts as available.
        return this.status.getTankSize() != CarThing.FUELTANK_L_MISSING_VALUE;
    }

    public boolean isTowAlarmSupported()
    {
        return this.measurementFeatures != null && this.measurementFeatures.towEventSupported == Boolean.TRUE;
    }
}
