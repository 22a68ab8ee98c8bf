package com.cyvilio.ryd

import kotlin.reflect.KClass

/**
 * Remote feature flags; implementations supply their own source.
 */
interface FeatureFlagsProvider {
    /** The flag's value as [type] (String, Boolean, Long or Double), or null if not served. */
    fun <T : Any> getFlagValue(key: String, type: KClass<*>): T?
}
