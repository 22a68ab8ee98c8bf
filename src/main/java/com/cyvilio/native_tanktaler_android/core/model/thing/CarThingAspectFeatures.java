/*
 * Gives typed, read-only access to the feature entries in a CarThing's featureDetails array. Every
 * lookup scans the array at call time, so a later setFeatures call is seen immediately. The
 * single-feature accessors return the first entry of the requested type cast to its class, or null
 * when none exists. payAsYouDriveFeature instead returns an empty instance, and the contact card
 * and partner tile accessors return arrays of every matching entry.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReport;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCard;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScore;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScorePeriodic;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureEasyPark;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTile;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureSponsorLifecycle;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformation;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.CarThingFeaturePremiumSubscription;
import com.cyvilio.ryd.utils.ArrayUtils;

public class CarThingAspectFeatures
{
    private final CarThing carThing;

    public CarThingAspectFeatures(final CarThing carThing)
    {
        super();
        this.carThing = carThing;
    }

    public CarThingFeatureContactCard[] contactCardFeatures()
    {
        // The filter yields a plain CarThingFeature array, so each match is cast into a new typed
        // array; no matches give an empty array.
        final CarThingFeature[] features = ArrayUtils.filter(this.carThing.featureDetails, CarThingAspectFeatures::isContactCardFeature);
        final CarThingFeatureContactCard[] featuresRet = new CarThingFeatureContactCard[features.length];
        for (int i = 0; i < features.length; i++)
        {
            featuresRet[i] = (CarThingFeatureContactCard)features[i];
        }
        return featuresRet;
    }

    public CarThingFeature getFeature(final CarThingFeature.CarThingFeatureType type)
    {
        // Linear scan that stops at the first match, so later entries of the same type are never
        // returned; an empty array gives null.
        for (final CarThingFeature feature : this.carThing.featureDetails)
        {
            if (feature.getFeatureType() == type)
            {
                return feature;
            }
        }
        return null;
    }

    public CarThingFeaturePartnerTile[] partnerTileFeatures()
    {
        // Same filter-then-cast approach as contactCardFeatures.
        final CarThingFeature[] features = ArrayUtils.filter(this.carThing.featureDetails, CarThingAspectFeatures::isPartnerTileFeature);
        final CarThingFeaturePartnerTile[] featuresRet = new CarThingFeaturePartnerTile[features.length];
        for (int i = 0; i < features.length; i++)
        {
            featuresRet[i] = (CarThingFeaturePartnerTile)features[i];
        }
        return featuresRet;
    }

    /** Pay as you drive feature. Returns an empty instance if the feature is not present */
    public CarThingFeaturePayAsYouDrive payAsYouDriveFeature()
    {
        final CarThingFeaturePayAsYouDrive feature = (CarThingFeaturePayAsYouDrive)getFeature(CarThingFeature.CarThingFeatureType.payAsYouDrive);
        // A fresh default instance is returned on each call when the feature is absent, so changes
        // made to it are not stored on the CarThing.
        if (feature == null)
        {
            return new CarThingFeaturePayAsYouDrive();
        }
        return feature;
    }

    private static boolean isPartnerTileFeature(final CarThingFeature f)
    {
        return f.getFeatureType() == CarThingFeature.CarThingFeatureType.partnerTile;
    }

    private static boolean isContactCardFeature(final CarThingFeature f)
    {
        return f.getFeatureType() == CarThingFeature.CarThingFeatureType.contactCard;
    }

    public CarThingFeatureAccidentReport accidentReportFeature()
    {
        // These casts rely on each feature type being backed by the matching subclass; a missing
        // feature returns null rather than throwing.
        return (CarThingFeatureAccidentReport)getFeature(CarThingFeature.CarThingFeatureType.accidentReport);
    }

    public CarThingFeatureDrivingScore drivingScoreFeature()
    {
        return (CarThingFeatureDrivingScore)getFeature(CarThingFeature.CarThingFeatureType.drivingScore);
    }

    public CarThingFeatureDrivingScorePeriodic drivingScorePeriodicFeature()
    {
        return (CarThingFeatureDrivingScorePeriodic)getFeature(CarThingFeature.CarThingFeatureType.drivingScorePeriodic);
    }

    public CarThingFeatureEasyPark easyParkFeature()
    {
        return (CarThingFeatureEasyPark)getFeature(CarThingFeature.CarThingFeatureType.easyPark);
    }

    public boolean hasFeature(final CarThingFeature.CarThingFeatureType featureType)
    {
        // True when at least one entry of the type exists, using the same scan as getFeature.
        return getFeature(featureType) != null;
    }

    public CarThingFeatureHomeScreenCustomization homeScreenCustomizationsFeature()
    {
        return (CarThingFeatureHomeScreenCustomization)getFeature(CarThingFeature.CarThingFeatureType.homeScreenCustomization);
    }

    public CarThingFeaturePremiumSubscription premiumSubscriptionFeature()
    {
        // CarThing.isLite reads the dongle state from this; null when the car has no premium
        // subscription entry.
        return (CarThingFeaturePremiumSubscription)getFeature(CarThingFeature.CarThingFeatureType.premiumSubscription);
    }

    public CarThingFeatureSponsorLifecycle sponsorLifecycleFeature()
    {
        return (CarThingFeatureSponsorLifecycle)getFeature(CarThingFeature.CarThingFeatureType.sponsorLifecycle);
    }

    public CarThingFeatureTravelInformation travelInformationFeature()
    {
        return (CarThingFeatureTravelInformation)getFeature(CarThingFeature.CarThingFeatureType.travelInfo);
    }

}
