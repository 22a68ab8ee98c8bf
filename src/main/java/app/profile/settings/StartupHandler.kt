/*
 * Acts as a one-argument callback whose behavior is chosen by mode, fixed at construction. Mode 0
 * expects an Offset, looks for the MainActivity that the context wraps, and opens FileLogActivity.
 * Any other mode expects a KoinApplication and configures it with this context and the feature
 * modules.
 */
package app.profile.settings

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

import androidx.compose.ui.geometry.Offset

import com.cyvilio.native_tanktaler_android.di.appModule
import com.cyvilio.native_tanktaler_android.feature.car_details.di.carDetailsModule
import com.cyvilio.native_tanktaler_android.core.pair.pairingModule
import com.cyvilio.native_tanktaler_android.di.networkModule
import com.cyvilio.native_tanktaler_android.di.notificationModule
import com.cyvilio.native_tanktaler_android.di.pspSetupModule
import com.cyvilio.native_tanktaler_android.di.topupModule
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity
import com.cyvilio.native_tanktaler_android.feature.news.di.newsModule
import com.cyvilio.native_tanktaler_android.feature.onboarding.core.di.onboardingModule
import com.cyvilio.native_tanktaler_android.feature.pois.core.di.poisModule
import com.cyvilio.native_tanktaler_android.feature.user.core.di.userModule
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * Only 0 is matched explicitly, so every other value, negative ones included, takes the Koin setup
 * branch.
 */
class StartupHandler(private val context: Context, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // The cast result is never used; it only makes a non-Offset argument, null
                // included, fail with ClassCastException before any navigation.
                arg as Offset
                // Walk the wrapper chain to find the hosting MainActivity
                var current: Context? = context
                var activity: MainActivity? = null
                // The loop stops at the first MainActivity or at the first context that is not a
                // ContextWrapper, so a chain without a MainActivity leaves activity null.
                while (true) {
                    if (current is MainActivity) {
                        activity = current
                        break
                    }
                    if (current !is ContextWrapper) break
                    current = current.baseContext
                }
                // Without a hosting MainActivity nothing is started. The intent is built with the
                // activity as its package context but is launched through the original context.
                if (activity != null) {
                    context.startActivity(Intent(activity, FileLogActivity::class.java), null)
                }
            }
            else -> {
                // An argument of any other type throws here, before androidContext or modules are
                // applied.
                val application = arg as KoinApplication
                application.androidContext(context)
                application.modules(
                    appModule,
                    networkModule,
                    notificationModule,
                    poisModule,
                    topupModule,
                    newsModule,
                    onboardingModule,
                    userModule,
                    pspSetupModule,
                    carDetailsModule,
                    pairingModule,
                )
            }
        }
    }
}
