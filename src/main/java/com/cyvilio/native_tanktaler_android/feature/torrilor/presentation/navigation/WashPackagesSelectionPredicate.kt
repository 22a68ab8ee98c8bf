/*
 * Stateless singleton predicate that accepts only WashPackagesSelection entities; a PumpSelection
 * entity, for example, yields false.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

object WashPackagesSelectionPredicate : (TorriLorUIStateEntity) -> Boolean {
    override fun invoke(next: TorriLorUIStateEntity): Boolean =
        next is TorriLorUIStateEntity.WashPackagesSelection
}
