/*
 * Ties a broadcast receiver's registration to a lifecycle: on ON_STOP it unregisters the receiver,
 * and on ON_RESUME it registers it again with the stored filter. Other events are ignored.
 * Failures from either call are logged to Crashlytics instead of being thrown.
 */
package location.receiver

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.ProviderChangedReceiver

class LocationReceiverObserver(
    val context: Context,
    val providerChangedReceiver: ProviderChangedReceiver,
    val filter: IntentFilter
) : Function2<LifecycleOwner, Lifecycle.Event, Unit> {
    override fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            try {
                // Unregistering a receiver that is not registered throws, for example when ON_STOP
                // comes before any ON_RESUME, so the catch keeps that from ending the app.
                context.unregisterReceiver(providerChangedReceiver)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            try {
                context.registerReceiver(providerChangedReceiver, filter)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
        }
    }

}
