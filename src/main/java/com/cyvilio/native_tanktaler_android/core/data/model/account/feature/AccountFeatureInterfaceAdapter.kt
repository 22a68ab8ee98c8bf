/*
 * Turns an account feature JSON object into the matching concrete subclass for Gson. It reads the
 * "feature" member as a name and maps that name through AccountFeatureType to a class. It then
 * hands the same object back to the context to deserialize as that class.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/**
 * Picks the concrete feature class from the "feature" member and deserializes into it.
 */
class AccountFeatureInterfaceAdapter : JsonDeserializer<AccountFeatureDto> {
    companion object {
        const val FEATURE = "feature"
    }

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): AccountFeatureDto {
        // Throws if the element is not a JSON object, for example an array or a JSON null.
        val jsonObject = jsonElement.asJsonObject
        // A missing member, a JSON null, an object or an array all yield a null name, and a null
        // name falls through to UNKNOWN below.
        val feature = jsonObject.get(FEATURE).let {
            if (it is JsonPrimitive) it.asString
            else null
        }
        // For example, a name equal to HELP's featureName selects HELP's class. A null name, or
        // one that matches none of the listed entries, selects UNKNOWN's class.
        val clazz: Class<out AccountFeatureDto> = when (feature) {
            AccountFeatureType.PSP.featureName -> AccountFeatureType.PSP.clazz
            AccountFeatureType.HELP.featureName -> AccountFeatureType.HELP.clazz
            AccountFeatureType.QUICK_CHECKOUT.featureName -> AccountFeatureType.QUICK_CHECKOUT.clazz
            AccountFeatureType.LOYALTY.featureName -> AccountFeatureType.LOYALTY.clazz
            AccountFeatureType.VOUCHER.featureName -> AccountFeatureType.VOUCHER.clazz
            AccountFeatureType.ALLANE.featureName -> AccountFeatureType.ALLANE.clazz
            AccountFeatureType.FILTER_UI.featureName -> AccountFeatureType.FILTER_UI.clazz
            AccountFeatureType.REFER_A_FRIEND.featureName -> AccountFeatureType.REFER_A_FRIEND.clazz
            AccountFeatureType.SHOW_ONBOARDING.featureName -> AccountFeatureType.SHOW_ONBOARDING.clazz
            AccountFeatureType.EV_CHARGING.featureName -> AccountFeatureType.EV_CHARGING.clazz
            AccountFeatureType.MANAGE_CARS.featureName -> AccountFeatureType.MANAGE_CARS.clazz
            else -> AccountFeatureType.UNKNOWN.clazz
        }
        // The whole object, including its "feature" member, is passed on, so the chosen class
        // decides which fields it binds.
        return jsonDeserializationContext.deserialize(jsonObject, clazz)
    }

}
