/*
 * Converts between stored feature rows and their DTOs, using Gson and a type table. The feature
 * name picks the DTO class to parse into, and any name not in that table is parsed as
 * AccountFeatureUnknown.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureUnknown

/**
 * Converts this [LocalAccountFeature] to [AccountFeatureDto]
 */
fun LocalAccountFeature.toAccountFeatureDto(): AccountFeatureDto {
    // For example, a feature whose name equals some type's featureName is parsed into that type's
    // class; an unmatched name falls back to AccountFeatureUnknown.
    val clazz = AccountFeatureType.values().firstOrNull { it.featureName == feature }?.clazz
        ?: AccountFeatureUnknown::class.java

    return RydGson.gson.fromJson(featuresJson, clazz) as AccountFeatureDto
}

/**
 * Converts this [AccountFeatureDto] to [LocalAccountFeature]
 */
fun AccountFeatureDto.toLocalAccountFeature(): LocalAccountFeature {
    // id 0 lets Room generate the key; the whole DTO, including its feature name, goes into
    // featuresJson.
    return LocalAccountFeature(
        id = 0,
        feature = feature ?: "",
        featuresJson = RydGson.gson.toJson(this)
    )
}
