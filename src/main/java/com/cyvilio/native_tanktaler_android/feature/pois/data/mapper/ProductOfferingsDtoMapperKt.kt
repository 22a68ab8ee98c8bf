/*
 * Extension helpers for ProductOfferingsDtoMapper. One converts offering details into the domain
 * type, and one reformats a UTC timestamp for display in local time.
 */
@file:JvmName("ProductOfferingsDtoMapperKt")

package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiProductOfferingDetailsDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOfferingDetails

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun PoiProductOfferingDetailsDto.toProductOfferingDetails() = PoiProductOfferingDetails(
    plugTypeStandard = plugTypeStandard,
    power = power?.trim()?.toDoubleOrNull(),
    powerType = powerType,
)

/**
 * Reads a UTC timestamp with milliseconds and a literal Z, then writes it as hours:minutes
 * day.month.year in the device zone. Text whose start does not match this pattern throws
 * ParseException.
 */
fun String.parseAndFormatDate(): String? {
    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    val outputFormat = SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }

    return inputFormat.parse(this)?.let(outputFormat::format)
}
