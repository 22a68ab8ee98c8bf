/*
 * Enumerates the gas-station brands offered as filter options, with names kept in lowercase.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.filter

/**
 * Without SerializedName, name-based lookups use these exact spellings, so renaming a constant
 * changes its string.
 */
enum class FilterGasStationBrandDto {
    agip,
    agrola,
    allguth,
    avanti,
    aral,
    avia,
    bp,
    coop,
    esso,
    felta,
    hem,
    go,
    jet,
    leo,
    lotherol,
    ltg,
    migrol,
    nordoel,
    omv,
    orlen,
    pin,
    ruedirussel,
    sb,
    shell,
    sprint,
    tamoil,
    team,
    total,
    westfalen,
    q1,
    bft,
    socar,
    vissers,
    maes,
    argos,
    brandoil,
    amigo,
    h2mobility,
    repsol
}
