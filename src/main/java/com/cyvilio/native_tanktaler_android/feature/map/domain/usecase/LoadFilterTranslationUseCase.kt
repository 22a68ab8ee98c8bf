package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureFilter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import java.util.LinkedHashMap

/**
 * Builds a map from product_type_filter key → localised display name for the given country.
 *
 * The display name is taken from the matching product market mapping's
 * `translations[userCountry]`; if there is none, the key itself is used.
 *
 * @param userCountry region code used as key into the translations, e.g. "US", "DE".
 * @return map of itemId (productTypeFilter key) → localised country-specific display name
 */
object LoadFilterTranslationUseCase {

    /**
     * LinkedHashMap keeps items in section order, then filter order. An itemId repeated across
     * sections keeps its first position.
     */
    fun buildFilterTranslations(userCountry: String): LinkedHashMap<String, String> {
        val result = LinkedHashMap<String, String>()
        // With no FILTER_UI feature or no settings, an empty map is returned.
        val userSettings =
            (Session.findFeatureDto(AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)?.settings
        userSettings?.sections?.forEach { section ->
            section.productTypeFilter.forEach { itemId ->
                val marketProduct = userSettings.productMarketMapping.find { it.internalName == itemId }
                val translation = marketProduct?.translations?.get(userCountry)
                // For example, item "X" with no translation for userCountry maps to "X".
                result[itemId] = translation ?: itemId
            }
        }

        return result
    }
}
