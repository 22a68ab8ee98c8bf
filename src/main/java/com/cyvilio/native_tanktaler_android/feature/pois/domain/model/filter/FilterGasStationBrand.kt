/*
 * Lists the gas station brands a filter can select. Each entry holds a whole-word,
 * case-insensitive regex that createBrandRegex builds from one or more aliases.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter

import kotlin.text.Regex

/**
 * Each pattern is built once, when the enum class is initialised.
 */
enum class FilterGasStationBrand(val pattern: Regex) {
    /**
     * Either alias matches, so both "Agip" and "Eni" within a name select this brand.
     */
    agip(createBrandRegex("Agip", "Eni")),
    agrola(createBrandRegex("AGROLA")),
    allguth(createBrandRegex("Allguth")),
    avanti(createBrandRegex("Avanti")),
    aral(createBrandRegex("Aral")),
    avia(createBrandRegex("Avia")),
    bp(createBrandRegex("BP")),
    coop(createBrandRegex("Coop")),
    esso(createBrandRegex("Esso")),
    felta(createBrandRegex("Felta")),
    hem(createBrandRegex("HEM")),
    /**
     * Short aliases such as GO or SB match only as whole words: "GO" finds "Go Station" but not
     * "Gotthard".
     */
    go(createBrandRegex("GO")),
    jet(createBrandRegex("JET")),
    leo(createBrandRegex("LEO")),
    lotherol(createBrandRegex("Lotherol")),
    ltg(createBrandRegex("LTG")),
    migrol(createBrandRegex("Migrol")),
    nordoel(createBrandRegex("Nordoel")),
    omv(createBrandRegex("OMV")),
    orlen(createBrandRegex("Orlen")),
    pin(createBrandRegex("PIN")),
    /**
     * The space is literal, so exactly one space must separate the words, and UNICODE_CASE lets ü
     * match Ü.
     */
    ruedirussel(createBrandRegex("Ruedi Rüssel")),
    sb(createBrandRegex("SB")),
    shell(createBrandRegex("Shell")),
    sprint(createBrandRegex("Sprint")),
    tamoil(createBrandRegex("Tamoil")),
    team(createBrandRegex("Team")),
    total(createBrandRegex("Total")),
    westfalen(createBrandRegex("Westfalen")),
    q1(createBrandRegex("Q1")),
    bft(createBrandRegex("bft")),
    socar(createBrandRegex("Socar")),
    vissers(createBrandRegex("Vissers")),
    maes(createBrandRegex("MAES")),
    argos(createBrandRegex("Argos")),
    brandoil(createBrandRegex("Brand Oil")),
    amigo(createBrandRegex("amiGo")),
    h2mobility(createBrandRegex("H2 MOBILITY")),
    repsol(createBrandRegex("Repsol"))
}
