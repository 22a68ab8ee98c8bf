/*
 * Initializes the default FirebaseApp and then sets up remote config through
 * FirebaseFeatureFlagsProvider, so the remote-config setup already has an app to work with.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.FirebaseApp
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider

class FirebaseAppInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        FirebaseApp.initializeApp(context)

        FirebaseFeatureFlagsProvider.initializeRemoteConfig()
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
