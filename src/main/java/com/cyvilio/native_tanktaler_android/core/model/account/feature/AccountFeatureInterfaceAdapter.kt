/*
 * Gson deserializer that picks the concrete account-feature class from the object's "feature"
 * string. It then hands the same object back to the context to decode as that class.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType.HELP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType.PSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType.QUICK_CHECKOUT
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType.UNKNOWN

import java.lang.reflect.Type

class AccountFeatureInterfaceAdapter : JsonDeserializer<Any> {
  override fun deserialize(
    jsonElement: JsonElement,
    type: Type,
    jsonDeserializationContext: JsonDeserializationContext
  ): Any {
    // Throws IllegalStateException when the element is not a JSON object, for example an array.
    val jsonObject = jsonElement.asJsonObject
    // A missing or non-primitive "feature" member yields null, which falls through to the UNKNOWN
    // branch.
    val featureName = jsonObject[FEATURE]
      ?.let { it as? JsonPrimitive }
      ?.asString
    val clazz = when (featureName) {
      PSP.featureName -> PSP.clazz
      HELP.featureName -> HELP.clazz
      QUICK_CHECKOUT.featureName -> QUICK_CHECKOUT.clazz
      else -> UNKNOWN.clazz
    }
    return jsonDeserializationContext.deserialize(jsonObject, clazz)
  }

  companion object {
    const val FEATURE = "feature"
  }
}
