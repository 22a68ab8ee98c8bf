package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.startup.Initializer
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.observeAccountFeaturesRoom
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.observeAccountRoom
import app.profile.settings.StartupHandler
import com.cyvilio.native_tanktaler_android.core.Core
import kotlinx.coroutines.launch
import org.koin.core.context.startKoin

class KoinInitializer : Initializer<Unit> {
    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()

    override fun create(context: Context) {
        // Koin is started inside create, so initializers that inject from Koin must list this one
        // as a dependency.
        startKoin {
            StartupHandler(context, 1).invoke(this)
        }
        // Session follows the stored account and its features.
        ProcessLifecycleOwner.get().lifecycleScope.launch { observeAccountRoom() }
        ProcessLifecycleOwner.get().lifecycleScope.launch { observeAccountFeaturesRoom() }
        // The Core starts with the app, so its modules (the pay notifier among them) hear pushes from the start.
        Core.instance
    }
}
