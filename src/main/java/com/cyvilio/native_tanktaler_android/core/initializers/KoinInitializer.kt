package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer
import app.profile.settings.StartupHandler
import org.koin.core.context.startKoin

class KoinInitializer : Initializer<Unit> {
    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()

    override fun create(context: Context) {
        // Koin is started inside create, so initializers that inject from Koin must list this one
        // as a dependency.
        startKoin {
            StartupHandler(context, 1).invoke(this)
        }
    }
}
