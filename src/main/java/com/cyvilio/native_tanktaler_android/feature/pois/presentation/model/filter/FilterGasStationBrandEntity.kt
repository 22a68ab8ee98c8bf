/*
 * Enumerates gas station brands that PoiFilterEntity holds in selectedBrands, each constant built
 * with a display brand name.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.filter

/**
 * Without val, brandName is only a constructor argument and is not stored; name and valueOf use
 * the lowercase identifiers.
 */
enum class FilterGasStationBrandEntity(brandName: String) {
    agip("Agip Eni"),
    agrola("AGROLA"),
    allguth("Allguth"),
    /**
     * Declaration order sets ordinal, so avanti (3) comes before aral (4).
     */
    avanti("Avanti"),
    aral("Aral"),
    avia("Avia"),
    bp("BP"),
    coop("Coop"),
    esso("Esso"),
    felta("Felta"),
    hem("HEM"),
    go("GO"),
    jet("JET"),
    leo("LEO"),
    lotherol("Lotherol"),
    ltg("LTG"),
    migrol("Migrol"),
    nordoel("Nordoel"),
    omv("OMV"),
    orlen("Orlen"),
    pin("PIN"),
    ruedirussel("Ruedi Rüssel"),
    sb("SB"),
    shell("Shell"),
    sprint("Sprint"),
    tamoil("Tamoil"),
    team("Team"),
    total("Total"),
    westfalen("Westfalen"),
    q1("Q1"),
    bft("bft"),
    socar("Socar"),
    vissers("Vissers"),
    maes("MAES"),
    argos("Argos"),
    brandoil("Brand Oil"),
    amigo("amiGo"),
    h2mobility("H2 MOBILITY"),
    repsol("Repsol")
}
