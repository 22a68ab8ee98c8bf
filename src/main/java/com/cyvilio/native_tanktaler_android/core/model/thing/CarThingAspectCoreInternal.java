/*
 * Writes into a CarThing on behalf of the core: identity, nickname, device pairing, vehicle data
 * in ymme, features, avatar cache and status values, plus a vehicle id that lives only in this
 * aspect. Status writes go to the status object this aspect holds. The ymme setters create the
 * ymme object on demand for some fields only.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.pair.PairSchemaDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTaxBook;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

public class CarThingAspectCoreInternal
{
    /**
     * Stored only here, not on the CarThing, so it lasts as long as the cached aspect does.
     */
    private String vehicleId;

    private final CarThing carThing;
    private ThingStatus status;

    public CarThingAspectCoreInternal(final CarThing carThing)
    {
        super();
        this.carThing = carThing;
        // Captures the status object present when this aspect is created. The status setters below
        // write to that object until setStatus replaces it.
        this.status = carThing.status;
    }

    public ThingStatus getStatus()
    {
        return this.status;
    }

    public void pair(final PairSchemaDto pairSchemaDto)
    {
        // Replaces any existing device with a new one carrying only the device id from the pairing
        // schema, dropping earlier device details.
        this.carThing.device = new ThingDevice();
        this.carThing.device.setId(pairSchemaDto.getDeviceId());
    }

    public void setColor(final String color)
    {
        // Make, model, year, engine and color create an empty ymme when none exists; license plate
        // and VIN are ignored in that case.
        if (this.carThing.ymme == null)
        {
            this.carThing.ymme = new MakerModelYearEngine();
        }
        this.carThing.ymme.setColor(color);
    }

    public void setEngine(final String engine)
    {
        if (this.carThing.ymme == null)
        {
            this.carThing.ymme = new MakerModelYearEngine();
        }
        this.carThing.ymme.setEngine(engine);
    }

    public void setLicensePlate(final String licensePlate)
    {
        // No ymme is created here, so the plate is dropped when the car has no ymme yet.
        if (this.carThing.ymme != null)
        {
            this.carThing.ymme.setLicensePlate(licensePlate);
        }
    }

    @JsonIgnore
    public void setLocation(final double latitude, final double longitude)
    {

        // A new Location object replaces the current one rather than updating it in place.
        final Location location = new Location();
        location.setLatLon(latitude, longitude);
        this.status.setCurLocation(location);
    }

    public void setMake(final String make)
    {
        if (this.carThing.ymme == null)
        {
            this.carThing.ymme = new MakerModelYearEngine();
        }
        this.carThing.ymme.setMaker(make);
    }

    public void setModel(final String model)
    {
        if (this.carThing.ymme == null)
        {
            this.carThing.ymme = new MakerModelYearEngine();
        }

        this.carThing.ymme.setModel(model);
    }

    public void setVin(final String vin)
    {
        if (this.carThing.ymme != null)
        {
            this.carThing.ymme.setVin(vin);
        }
    }

    public void setYear(final int year)
    {
        if (this.carThing.ymme == null)
        {
            this.carThing.ymme = new MakerModelYearEngine();
        }

        this.carThing.ymme.setYear(year);
    }

    public String getVehicleId()
    {
        return this.vehicleId;
    }

    public void resetAvatar()
    {
        // Clearing the cache makes the next CarThing.getAvatar call look the avatar up from the
        // user again.
        this.carThing.avatar = null;
    }

    public void setCurrentState(final ThingStatus.ThingState currentState)
    {
        this.status.setCurrentState(currentState);
    }

    /**
     * This method takes an examination date and stores it as a Date object in the status of the corresponding {@code CarThing}
     * @param examinationDate A String containing the examination date
     */
    public void setExaminationDate(final String examinationDate)
    {
        this.status.setExaminationDate(CalendarUtils.parseDate(examinationDate));
    }

    public void setFeatures(final CarThingFeature[] featureDetails)
    {
        this.carThing.featureDetails = featureDetails;
    }

    /** Marks the tax book bought for the current year (terms accepted now) until the car is next loaded. */
    public void locallyActivateTaxBook()
    {
        // The cast assumes the taxBook entry is a CarThingFeatureTaxBook; without that feature
        // nothing changes.
        final CarThingFeatureTaxBook feature = (CarThingFeatureTaxBook) this.carThing.featuresAspect().getFeature(CarThingFeature.CarThingFeatureType.taxBook);
        if (feature == null) {
            return;
        }
        // The current year is appended as a string only if missing, so repeat calls leave the
        // array unchanged; for example a one-year list becomes two entries with the current year
        // last.
        final String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        if (!java.util.Arrays.asList(feature.getSubscriptionCalendarYears()).contains(year)) {
            final String[] years = java.util.Arrays.copyOf(feature.getSubscriptionCalendarYears(), feature.getSubscriptionCalendarYears().length + 1);
            years[years.length - 1] = year;
            feature.subscriptionCalendarYears = years;
        }
        // An existing acceptance date is kept; only a null or empty one is set to the current
        // time.
        if (feature.getTermsOfUseAcceptedDate() == null || feature.getTermsOfUseAcceptedDate().isEmpty()) {
            feature.setTermsOfUseAcceptedDate(System.currentTimeMillis());
        }
    }

    public void setId(final String id)
    {
        this.carThing.id = id;
    }

    public void setNickName(final String nickName)
    {
        // null becomes "" so the CarThing nickname is never null after this call.
        this.carThing.nickName = nickName == null
                ? ""
                : nickName;
    }

    /**
     * Takes metres; CarThing.getOdometerKM reads a km value from the same status.
     */
    public void setOdometerM(final int odometerM)
    {
        this.status.setOdometerM(odometerM);
    }

    public void setStatus(final ThingStatus status)
    {
        // Replaces the status object on the CarThing and in this aspect's own status field.
        this.carThing.status = status;
        this.status = status;
    }

    public void setTankSize(final int tankSizeL)
    {
        this.status.setFuelTankSizeL(tankSizeL);
    }

    public void setVehicleId(final String vehicleId)
    {
        this.vehicleId = vehicleId;
    }
}
