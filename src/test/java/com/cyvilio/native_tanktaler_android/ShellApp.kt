package com.cyvilio.native_tanktaler_android

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric

/**
 * Runs the app's androidx.startup initializers (Koin, Firebase, analytics…) as the manifest's
 * provider does on a device; Robolectric creates the application but not its content providers.
 */
fun startShellApp() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cyvilio.native_tanktaler_android.androidx-startup")
}
