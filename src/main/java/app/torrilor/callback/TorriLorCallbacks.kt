/*
 * One class serves several callback interfaces, and each method casts the stored function object
 * to the type it needs. Activity results expect a TorriLorActivity, task continuations a
 * CountDownLatch, and disposal a snapshot observer. Deferred providers expect a Crashlytics proxy
 * or a remote-config listener, while the component factory returns the stored object unchanged.
 * The variant value matters only in handle, and calling a method whose cast does not match the
 * stored object throws ClassCastException.
 */
package app.torrilor.callback

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.applyObservers
import androidx.compose.runtime.snapshots.lock
import ratelimit.ResultForwarder
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GoogleError
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import java.util.concurrent.CountDownLatch

// variant picks the Deferred handler behaviour: 3 wires the Crashlytics native component, otherwise the rollouts subscriber
class TorriLorCallbacks(val function: Any, val variant: Int) : ActivityResultCallback<ActivityResult>,
    ComponentFactory<Any?>, ObserverHandle, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?> {

    /**
     * Builds the handle for a snapshot apply observer with variant 2, so that dispose later
     * removes exactly this function from the registered observers.
     */
    constructor(observer: (Set<Any>, Snapshot) -> Unit) : this(observer, 2)

    override fun onActivityResult(result: ActivityResult) {
        val DEFAULT_FLAG = TorriLorActivity.DEFAULT_FLAG
        val activity = function as TorriLorActivity
        val data = result.data
        // Translates a Google Pay result into a screen event: OK resolves with the payment data,
        // cancel cancels, a resolution error fails with a GoogleError, and any other code finishes
        // the flow.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    val byteArrayExtra = data.getByteArrayExtra("com.google.android.gms.wallet.PaymentData")
                    val paymentData: PaymentData? = if (byteArrayExtra != null) {
                        SafeParcelableSerializer.deserializeFromBytes(byteArrayExtra, PaymentData.CREATOR)
                    } else {
                        null
                    }
                    // An OK result with no intent data or no PaymentData extra emits no event at
                    // all.
                    if (paymentData != null) {
                        activity.torriLorViewModel.emitScreenEvent(
                            TorriLorScreensUIEvent.GooglePaymentDataResolved(
                                Result.success(
                                    paymentData
                                )
                            )
                        )
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                activity.torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.CancelGooglePayment)
            }
            AutoResolveHelper.RESULT_ERROR -> {
                var status: Status? = null
                val autoResolveCode = AutoResolveHelper.a
                if (data != null) {
                    status =
                        data.getParcelableExtra("com.google.android.gms.common.api.AutoResolveHelper.status")
                }
                // A missing status extra also emits nothing, and a null status message becomes an
                // empty string in the GoogleError.
                if (status != null) {
                    activity.torriLorViewModel.emitScreenEvent(
                        TorriLorScreensUIEvent.GooglePaymentDataResolved(
                            Result.failure(
                                GoogleError(
                                    status.statusCode,
                                    status.statusMessage ?: ""
                                )
                            )
                        )
                    )
                }
            }
            else -> {
                // Any unrecognised result code ends the flow with FinishFlow(false).
                activity.torriLorViewModel.emitScreenEvent(
                    TorriLorScreensUIEvent.FinishFlow(false)
                )
            }
        }

    }

    override fun create(container: ComponentContainer): Any? {
        // Returns the stored object itself, so every creation through this factory yields the same
        // instance.
        return function
    }

    override fun then(task: Task<Any?>): Any? {
        val countDownLatch = function as CountDownLatch
        val executor = Utils.a
        // Only counts the latch down, ignoring the task's outcome and returning null, so a waiting
        // thread resumes whether the task succeeded or failed.
        countDownLatch.countDown()
        return null
    }

    override fun handle(provider: Provider<Any?>) {
        when (variant) {
            3 -> {
                val deferredProxy = function as CrashlyticsNativeComponentDeferredProxy
                Logger.a.b("Crashlytics native component now available.", null)
                val crashlyticsNativeComponent = provider.get() as CrashlyticsNativeComponent
                val crashlyticsNativeComponentAtomicReference = deferredProxy.b
                // Stores the newly provided native component in the proxy's reference, so the
                // proxy can use it from this point on.
                crashlyticsNativeComponentAtomicReference.set(crashlyticsNativeComponent)
            }
            else -> {
                // Every variant other than 3 lands here, including variant 2 from the secondary
                // constructor, and this branch then requires a RemoteConfigComponent from the
                // provider and a CrashlyticsRemoteConfigListener as function.
                val remoteConfigComponent = provider.get() as RemoteConfigComponent
                val remoteConfig =
                    remoteConfigComponent.b("firebase")
                val subscriptionsHandler =
                    remoteConfig.k
                val rolloutsStateSubscriber = function as CrashlyticsRemoteConfigListener
                // The subscriber is added to the handler first. Only afterwards is a
                // ResultForwarder, built from the handler, the active-configs task and the
                // subscriber, attached to that task.
                subscriptionsHandler.d.add(rolloutsStateSubscriber)
                val activeConfigsTask =
                    subscriptionsHandler.a.c()
                activeConfigsTask.h(
                    subscriptionsHandler.c,
                    ResultForwarder(
                        subscriptionsHandler,
                        activeConfigsTask,
                        rolloutsStateSubscriber,
                        7
                    )
                )
                Logger.a.b("Registering RemoteConfig Rollouts subscriber", null)
            }
        }
    }

    override fun dispose() {
        @Suppress("UNCHECKED_CAST")
        val snapshotStateObserver = function as (Set<Any>, Snapshot) -> Unit
        // Removal runs under the snapshot lock and replaces applyObservers with a copy that lacks
        // this observer, instead of mutating the list in place.
        synchronized(lock) {
            applyObservers =
                applyObservers - snapshotStateObserver
        }
    }
}
