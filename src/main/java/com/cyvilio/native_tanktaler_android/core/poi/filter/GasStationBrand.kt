/*
 * Lists gas station brands, each pairing a display name with a Regex built by PlatformVersion.a
 * from one or more name strings. The constant names are lower-case identifiers and differ from
 * visibleName; for example, ruedirussel is shown as "Ruedi Rüssel", so code that displays a brand
 * should use visibleName. values() returns the brands in declaration order, so inserting a
 * constant shifts the ordinals of every constant after it.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import com.google.android.gms.common.util.PlatformVersion

enum class GasStationBrand(val visibleName: String, val matcher: Regex) {
    /**
     * This is the only entry whose matcher is built from two strings, while its display name joins
     * both of them.
     */
    agip("Agip Eni", matcher = PlatformVersion.a("Agip", "Eni")),
    agrola("AGROLA", matcher = PlatformVersion.a("AGROLA")),
    allguth("Allguth", matcher = PlatformVersion.a("Allguth")),
    avanti("Avanti", matcher = PlatformVersion.a("Avanti")),
    aral("Aral", matcher = PlatformVersion.a("Aral")),
    avia("Avia", matcher = PlatformVersion.a("Avia")),
    bp("BP", matcher = PlatformVersion.a("BP")),
    coop("Coop", matcher = PlatformVersion.a("Coop")),
    esso("Esso", matcher = PlatformVersion.a("Esso")),
    felta("Felta", matcher = PlatformVersion.a("Felta")),
    hem("HEM", matcher = PlatformVersion.a("HEM")),
    go("GO", matcher = PlatformVersion.a("GO")),
    jet("JET", matcher = PlatformVersion.a("JET")),
    leo("LEO", matcher = PlatformVersion.a("LEO")),
    lotherol("Lotherol", matcher = PlatformVersion.a("Lotherol")),
    ltg("LTG", matcher = PlatformVersion.a("LTG")),
    migrol("Migrol", matcher = PlatformVersion.a("Migrol")),
    nordoel("Nordoel", matcher = PlatformVersion.a("Nordoel")),
    omv("OMV", matcher = PlatformVersion.a("OMV")),
    orlen("Orlen", matcher = PlatformVersion.a("Orlen")),
    pin("PIN", matcher = PlatformVersion.a("PIN")),
    ruedirussel("Ruedi Rüssel", matcher = PlatformVersion.a("Ruedi Rüssel")),
    sb("SB", matcher = PlatformVersion.a("SB")),
    shell("Shell", matcher = PlatformVersion.a("Shell")),
    sprint("Sprint", matcher = PlatformVersion.a("Sprint")),
    tamoil("Tamoil", matcher = PlatformVersion.a("Tamoil")),
    team("Team", matcher = PlatformVersion.a("Team")),
    total("Total", matcher = PlatformVersion.a("Total")),
    westfalen("Westfalen", matcher = PlatformVersion.a("Westfalen"));
}
