/*
 * Lazily builds one shared kotlinx Json that accepts lenient input and unknown keys, and omits
 * default values and null properties when encoding.
 */
package com.cyvilio.network.platform

import kotlinx.serialization.json.Json

abstract class DefaultJsonConfiguration
{
	companion object
	{
		@JvmStatic
		val defaultJson: Json by lazy {
			Json {
				isLenient = true
				ignoreUnknownKeys = true
				encodeDefaults = false
				allowSpecialFloatingPointValues = true
				explicitNulls = false
			}
		}
	}
}
