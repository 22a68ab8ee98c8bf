/*
 * Builds the whole-word, case-insensitive regexes held by FilterGasStationBrand entries.
 */
@file:JvmName("FilterGasStationBrandKt")

package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter

import java.util.regex.Pattern

import kotlin.text.Regex

/**
 * Aliases are joined with |, so "Agip", "Eni" gives \b(Agip|Eni)\b.
 */
fun createBrandRegex(vararg aliases: String): Regex =
    Pattern.compile(
        "\\b(${aliases.joinToString("|")})\\b",
        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
    )
        .toRegex()
