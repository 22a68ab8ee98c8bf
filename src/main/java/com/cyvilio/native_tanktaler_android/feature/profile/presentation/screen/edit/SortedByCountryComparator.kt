/*
 * Orders supported countries by their names resolved through the given context, so the order
 * follows the app's language. compareValues uses case-sensitive String order, and both arguments
 * must be non-null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import android.content.Context

import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class SortedByCountryComparator(
  private val context: Context,
) : Comparator<SupportedCountry> {

  override fun compare(country1: SupportedCountry?, country2: SupportedCountry?): Int {
    return compareValues(
      context.getString(country1!!.nameStringResId),
      context.getString(country2!!.nameStringResId)
    )
  }
}
