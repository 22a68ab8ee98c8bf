/*
 * Registers a startup initializer whose create method is empty and which has no dependencies, so
 * running it has no effect.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer

class RydLogInitializer: Initializer<Unit> {
    override fun create(context: Context) {
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
