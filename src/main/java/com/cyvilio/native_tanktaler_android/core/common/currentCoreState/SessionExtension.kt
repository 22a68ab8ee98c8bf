package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.ryd.utils.RydLog

/**
 * find feature directly in a list of dto by * it's type. The feature exactly has to match the paramtype of AccountFeatureType
 * @param type: Feature of which Dto is being looked
 * @return the feature if found else null on other occasions
 */
@Suppress("UNCHECKED_CAST")
fun List<AccountFeatureDto>.findFeatureInList(type: AccountFeatureType): AccountFeatureDto? = try {
	//ask for class
	val result: AccountFeatureDto? = this.firstOrNull {
		// Matches by feature name, not by class as findFeatureDto does. The first match wins.
		it.feature == type.featureName
	}
	result
} catch (e: ClassCastException) {
	RydLog.logVerbose(e.message ?: "Error finding requested feature")
	null
}
