/*
 * Derives a car's tax book subscription status from its taxBook feature, which is looked up again
 * through featuresAspect on every call. getTaxBookState combines several inputs into one
 * TaxBookState: whether the feature is present, the device pairing state, terms-of-use acceptance,
 * the purchased calendar years and the subscription end date. The feature supplies purchased years
 * as strings, and purchasedYearsIntAcending turns them into a sorted integer list. When the
 * feature is absent, the accessors return null, an empty string or an empty list.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import com.cyvilio.native_tanktaler_android.core.model.ShopPurchaseDefinition;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTaxBook;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CarThingAspectTaxBook
{
	public enum TaxBookState
	{
		/**
		 * In getTaxBookState, active means the current year is paid and no end date is parsed, and
		 * expiring means an end date exists that has not yet passed.
		 */
		notAvailable, notActive, active, expired, expiring
	}

	public final CarThing carThing;

	public CarThingAspectTaxBook( final CarThing carThing )
	{
		this.carThing = carThing;
	}

	/**
	 * @return null if feature not available, <br>the feature's @ShopPurchaseDefinition otherwise
	 */
	public ShopPurchaseDefinition getShopItem()
	{
		// The lookup result is cast to CarThingFeatureTaxBook, so the taxBook feature type must be
		// stored as that class.
		final CarThingFeatureTaxBook feature = (CarThingFeatureTaxBook)this.carThing.featuresAspect().getFeature( CarThingFeature.CarThingFeatureType
			.taxBook );
		if ( feature == null ) {
			return null;
		} else {
			return feature.getShopItem();
		}

	}

	/**
	 * @return notAvailable if taxBookFeature not available or the dongle is unpaired<br>or current
	 * taxBookState
	 */
	public TaxBookState getTaxBookState()
	{
		final CarThingFeatureTaxBook feature = (CarThingFeatureTaxBook)this.carThing.featuresAspect()
		                                                                            .getFeature( CarThingFeature.CarThingFeatureType.taxBook );
		// An unpaired device reports notAvailable even when the feature exists.
		if ( ( feature == null ) ||
			( this.carThing.getDeviceConnectionState() == CarThing.ThingDeviceConnectionState.unpaired ) ) {
			return TaxBookState.notAvailable;
		}
		final int currentYear = Calendar.getInstance().get( Calendar.YEAR );
		final List<Integer> purchasedYears = this.purchasedYearsIntAcending();

		// The terms count as accepted whenever the acceptance date string is non-empty; its format
		// is not checked here.
		final boolean notAccepted = StringUtils.isEmpty( feature.getTermsOfUseAcceptedDate() );
		final boolean notPaid = purchasedYears.isEmpty();
		if ( notAccepted || notPaid ) {
			return TaxBookState.notActive;
		} else { //terms accepted and years purchased - now check subscription year bounds

			// Only the current calendar year matters here; for example, if only last year and next
			// year are purchased, the state is notActive.
			if ( purchasedYears.contains( currentYear ) ) { //current year is purchased


				final java.util.Date subscriptionEndDate = CalendarUtils.parseDate(feature.getSubscriptionEndDate() );
				// When parseDate returns null, the subscription is treated as active with no end.
				if (subscriptionEndDate == null)
				{
					return TaxBookState.active;
				}

				final java.util.Date now = new java.util.Date();
				// An end date strictly before the current instant gives expired, and an end date
				// at or after it gives expiring.
				if ( subscriptionEndDate.before( now ) ) {
					return TaxBookState.expired; // subscription end date has passed
				} else {
					return TaxBookState.expiring; // subscription will end at given date
				}

			} else { //current year is not purchased

				return TaxBookState.notActive;
			}

		}
	}

	public Date getTaxBookSubscriptionEndDate()
	{
		final CarThingFeatureTaxBook feature = (CarThingFeatureTaxBook)this.carThing.featuresAspect().getFeature( CarThingFeature.CarThingFeatureType
			.taxBook );
		if ( feature == null ) {
			return null;
		} else {
			return CalendarUtils.parseDate(feature.getSubscriptionEndDate());
		}
	}

	/**
	 * @return "" if feature not available, <br>otherwise an url to the features termsOfUse
	 */
	public String getTermsOfUseUrl()
	{
		final CarThingFeatureTaxBook feature = (CarThingFeatureTaxBook)this.carThing.featuresAspect().getFeature( CarThingFeature.CarThingFeatureType
			.taxBook );
		if ( feature == null ) {
			return "";
		} else {
			final String termsOfUseUrl = feature.getTermsOfUseUrl();
			// A null URL is turned into "", so callers get the same value as for a missing
			// feature.
			return ( termsOfUseUrl != null ? termsOfUseUrl : "" );
		}

	}

	public List<Integer> purchasedYearsIntAcending()
	{
		final List<String> purchasedStringList = this.purchasedYearsStrings();
		final List<Integer> purchasedIntList = new ArrayList<>();
		// Entries that Integer.parseInt rejects, including null, are skipped, so "x", "2", "1"
		// yields [1, 2]. The result is a new mutable list sorted in ascending order.
		for ( final String purchasedYearString : purchasedStringList ) {
			try {
				purchasedIntList.add( Integer.parseInt( purchasedYearString ) );
			} catch ( final Exception e ) {
				//non-numeric entries are skipped
			}
		}
		Collections.sort( purchasedIntList );
		return purchasedIntList;
	}

	/**
	 * @return empty list if feature not available, <br>otherwise a String list-representation of all purchased years
	 */
	public List<String> purchasedYearsStrings()
	{
		final CarThingFeatureTaxBook feature = (CarThingFeatureTaxBook)this.carThing.featuresAspect().getFeature( CarThingFeature.CarThingFeatureType
			.taxBook );
		if ( feature == null ) {
			return Collections.emptyList();
		} else {
			// Arrays.asList returns a fixed-size list backed by the feature's array, so entries
			// cannot be added or removed.
			return Arrays.asList( feature.getSubscriptionCalendarYears() );
		}

	}

}
