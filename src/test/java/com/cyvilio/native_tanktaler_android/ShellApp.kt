package com.cyvilio.native_tanktaler_android

import android.app.Application
import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.cyvilio.native_tanktaler_android.core.FakeAndroidKeyStore
import org.robolectric.Robolectric

/**
 * Runs the app's androidx.startup initializers (Koin, Firebase, analytics…) as the manifest's
 * provider does on a device; Robolectric creates the application but not its content providers.
 */
fun startShellApp() {
    installKeyStore()
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cyvilio.native_tanktaler_android.androidx-startup")
}

/**
 * The Core the initializers start keeps its storage under the Android keystore, which Robolectric
 * lacks: an in-memory one stands in, and the app's storage takes its simple key algorithm.
 */
fun installKeyStore() {
    FakeAndroidKeyStore.install()
    ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("keyStorage", Context.MODE_PRIVATE)
        .edit().putBoolean("simple_algo", true).commit()
}
