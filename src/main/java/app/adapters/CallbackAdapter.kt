/*
 * Adapts many library and framework callback interfaces onto one class, where each callback casts
 * the stored target to the type it needs and acts on it. The kind number picks the branch in
 * methods that handle several uses, and methods without a kind switch ignore it. A target that
 * doesn't match the chosen branch fails with a ClassCastException when the callback fires, not
 * when the adapter is built. PayPal setup uses two instances: onResult in the browser-switch
 * activity sets result codes 600, 601 or 602, and onActivityResult in the setup activity reads
 * them back, passing the nonce under the shared PAYPAL_NONCE key.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.car.app.model.Toggle
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.PanModeListener
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.State
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.compose.recompose.AppUpdateResultHandler
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalBrowserSwitchResultCallback
import com.braintreepayments.api.UserCanceledException
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl
import com.google.firebase.inappmessaging.internal.Logging
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.MessagingAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.google.internal.firebase.inappmessaging.v1.CampaignProto
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PayPalBrowserSwitchActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ScheduledFuture
import kotlin.text.Charsets
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.update

/**
 * Callback shared by several framework and library listeners. [kind] selects the behaviour where an
 * interface is used in more than one place, and [target] is the object the callback acts on.
 */
class CallbackAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    Predicate<Any?>,
    Consumer<Any?>,
    ComponentFactory<Any?>,
    Deferred.DeferredHandler<Any?>,
    FlowableOnSubscribe<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Toggle.OnCheckedChangeListener,
    SynchronizationGuard.CriticalSection<Any?>,
    Transformer<Any?, ByteArray>,
    PayPalBrowserSwitchResultCallback,
    ActivityResultCallback<Any?>,
    SupportSQLiteOpenHelper.Factory,
    OnFailureListener {

    /**
     * Consumer entry point: kind 4 shows a triggered in-app message, kind 7 refreshes contextual
     * trigger names, and any other kind treats the value as a campaign response for the
     * test-device check.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun accept(value: Any?) {
        when (kind) {
            4 -> {
                val triggeredMessage = value as TriggeredInAppMessage
                val inAppMessaging = target as FirebaseInAppMessaging
                val display = inAppMessaging.e
                // With no display set, the triggered message is dropped and no callbacks object is
                // built.
                if (display != null) {
                    val callbacksFactory = inAppMessaging.a
                    // The callbacks object gets seven values from the factory plus the message and
                    // its triggering event, so display events can be tied back to what triggered
                    // them.
                    display.displayMessage(
                        triggeredMessage.getInAppMessage(),
                        DisplayCallbacksImpl(
                            callbacksFactory.a,
                            callbacksFactory.b,
                            callbacksFactory.c,
                            callbacksFactory.d,
                            callbacksFactory.e,
                            callbacksFactory.f,
                            callbacksFactory.g,
                            triggeredMessage.getInAppMessage(),
                            triggeredMessage.getTriggeringEvent()
                        )
                    )
                }
            }
            7 -> {
                // A HashSet means the same event name used by several triggers or campaigns is
                // stored once.
                val contexts = HashSet<String>()
                for (thickContent in (value as FetchEligibleCampaignsResponse).F()) {
                    for (trigger in thickContent.I()) {
                        // Empty or null names are skipped, so a trigger without a name adds
                        // nothing.
                        if (!TextUtils.isEmpty(trigger.C().D())) {
                            contexts.add(trigger.C().D())
                        }
                    }
                }
                // The check is strictly greater than 50: exactly 50 distinct names log nothing,
                // and 51 log the warning once.
                if (contexts.size > 50) {
                    Logging.b(
                        "Too many contextual triggers defined - limiting to 50"
                    )
                }
                // The whole set is logged and then passed to the target's consumer in a single
                // call.
                Logging.a("Updating contextual triggers for the following analytics events: $contexts")
                (target as AnalyticsEventsManager).c.a(
                    contexts
                )
            }
            else -> {
                val response = value as FetchEligibleCampaignsResponse
                val helper = target as TestDeviceHelper
                // Once the device is marked as a test device, every later response is ignored.
                if (helper.b) return
                val preferences = helper.a
                // Short-circuit order matters: the counter rises only while the flag is still
                // true, so starting from 0 the fifth call reaches 5, clears the flag and stores
                // false for fresh_install, and later calls leave the counter untouched.
                if (helper.c && ++helper.d >= 5) {
                    helper.c = false
                    preferences.a("fresh_install", false)
                }
                // The first message whose check passes marks the device and stops the loop; a
                // response with none of them leaves the state unchanged.
                for (message in response.F()) {
                    if (message.F()) {
                        helper.b = true
                        preferences.a("test_device", true)
                        Logging.b("Setting this device as a test device")
                        return
                    }
                }
            }
        }
    }

    /**
     * Kind 26 hands the raw result to the function held in a MutableState; any other kind reads
     * the PayPal result codes set by onResult.
     */
    @Suppress("CyclomaticComplexMethod", "UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        when (kind) {
            // The state's current value is read at call time, so replacing the function in the
            // state changes which handler receives later results.
            26 -> ((target as MutableState<*>).value as (Any?) -> Any?).invoke(result)
            else -> {
                val activityResult = result as ActivityResult
                val activity = target as PSPSetupActivity
                // Result codes set by PayPalBrowserSwitchActivity: 600 error, 601 cancelled, 602 nonce returned
                when (activityResult.resultCode) {
                    600 -> {
                        val viewModel = activity.viewModel
                        Log.e("PSPSetupViewModel", " PayPal error!")
                        viewModel.uiState.update {
                            PSPSetupUIState.Error(PSPSetupUIErrorType.PROVIDER_ERROR)
                        }
                    }
                    601 -> {
                        val viewModel = activity.viewModel
                        Log.w("PSPSetupViewModel", " PayPal cancelled!")
                        viewModel.uiState.update {
                            PSPSetupUIState.Error(PSPSetupUIErrorType.PROVIDER_CANCEL_ERROR)
                        }
                    }
                    602 -> {
                        // A 602 result without the extra does nothing here, not even an error
                        // state.
                        val nonce: String? = activityResult.data?.getStringExtra(PAYPAL_NONCE_KEY)
                        if (nonce != null) {
                            val viewModel = activity.viewModel
                            Log.i("PSPSetupViewModel", " Payment Method Nonce Created!")
                            // An empty nonce and a lost success URI both lead to the same provider
                            // error.
                            if (nonce.isEmpty() || viewModel.successUri == null) {
                                Log.e("PSPSetupViewModel", "The success uri was lost. Cannot proceed further.")
                                viewModel.uiState.update {
                                    PSPSetupUIState.Error(PSPSetupUIErrorType.PROVIDER_ERROR)
                                }
                            } else {
                                Log.d(
                                    "PSPSetupViewModel",
                                    "Nonce and success uri are valid. Proceeding to finish psp setup..."
                                )
                                // The property is read again into a local because smart casts
                                // don't apply to another object's mutable property; this second
                                // check is what lets buildUpon be called.
                                val successUri = viewModel.successUri
                                if (successUri != null) {
                                    val uri = successUri.buildUpon().appendQueryParameter("nonce", nonce).build()
                                    viewModel.finishSetup(uri)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the PayPal browser-switch outcome into an activity result: cancellation gives 601, a
     * usable nonce gives 602 with the nonce as an extra, and anything else gives 600.
     */
    override fun onResult(paypalResult: PayPalAccountNonce?, error: Exception?) {
        val activity = target as PayPalBrowserSwitchActivity
        // Cancellation is checked first, so a user cancel is never reported as the generic 600
        // error.
        if (error is UserCanceledException) {
            activity.setResult(601)
            activity.finish()
            activity.overridePendingTransition(0, 0)
            return
        }

        val paypalNonce: String? = paypalResult?.a

        // A blank nonce such as "  " counts as a failure and yields 600, even if error is null.
        if (error == null && paypalNonce != null && paypalNonce.isNotBlank()) {
            val responseIntent = Intent()
                .putExtra(PAYPAL_NONCE_KEY, paypalNonce)

            activity.setResult(602, responseIntent)
        } else {
            activity.setResult(600)
        }

        activity.finish()
        // Passing 0 for both animations closes the activity without a transition.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Cancels the producer with the failure as its cause, which closes its channel so the
     * collecting flow ends with that exception.
     */
    override fun onFailure(exception: Exception) {
        (target as ProducerScope<*>)
            .cancel(CancellationException("Error requesting location updates", exception))
    }

    /**
     * Kinds 1 and 2 pass the result to the update handler; any other kind treats the result as a
     * cloud message and does nothing when it is null.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> (target as AppUpdateResultHandler).invoke(result)
            2 -> (target as AppUpdateResultHandler).invoke(result)
            else -> {
                val message = result as CloudMessage?
                val messaging = target as FirebaseMessaging
                if (message != null) {
                    MessagingAnalytics.b(message.a)
                    messaging.e()
                }
            }
        }
    }

    /**
     * Every subscription installs a new adapter with kind 12 wrapping the emitter, replacing
     * whatever the module held before.
     */
    override fun subscribe(emitter: FlowableEmitter<Any?>) {
        (target as ProgrammaticContextualTriggerFlowableModule).a.a = CallbackAdapter(emitter, 12)
    }

    /**
     * Critical-section body run under the synchronization guard; the kind picks which store or
     * scheduler operation runs.
     */
    @Suppress("CyclomaticComplexMethod", "UNCHECKED_CAST")
    override fun execute(): Any? {
        return when (kind) {
            19 -> {
                val store = target as SQLiteEventStore
                val builder = ClientMetrics.Builder()
                val logSourceMap = HashMap<Any?, Any?>()
                val database = store.b()
                // The dropped-event counts are read inside a transaction so the rows and the
                // metrics built from them are read together.
                database.beginTransaction()
                try {
                    val metrics = SQLiteEventStore.y(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        com.google.android.datatransport.runtime.scheduling.persistence.b(
                            store,
                            logSourceMap,
                            builder,
                            0
                        )
                    )
                    // Marking success before the finally block commits the transaction; if the
                    // query or mapping throws, endTransaction runs without this mark and rolls
                    // back.
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            20 -> (target as SQLiteEventStore).a()
            21 -> {
                val store = (target as Uploader).i as SQLiteEventStore
                store.e(com.google.android.datatransport.runtime.scheduling.persistence.f_2(store, 0))
                null
            }
            else -> {
                val initializer = target as WorkInitializer
                val contexts = (initializer.b as SQLiteEventStore)
                    .e(com.google.android.datatransport.runtime.scheduling.persistence.a_2(0))
                    as Iterable<TransportContext>
                // Each transport context returned by the store is scheduled once with the same
                // arguments; an empty result schedules nothing.
                for (transportContext in contexts) {
                    (initializer.c as JobInfoScheduler).a(
                        transportContext,
                        1,
                        false
                    )
                }
                null
            }
        }
    }

    /**
     * Builds a helper from the target Context rather than the configuration's own context, keeping
     * only its database name and callback.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val builder = SupportSQLiteOpenHelper.Configuration.builder(target as Context)
        builder.name(configuration.name)
        builder.callback(configuration.callback)
        // These flags place the database in the no-backup directory and let the helper delete and
        // recreate the file if it cannot recover from corruption.
        builder.noBackupDirectory(true)
        builder.allowDataLossOnRecovery(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    /**
     * Converts a dp value to pixels with the density read through the target State, e.g. 16 dp at
     * density 2.75 gives 44 px.
     */
    fun dpToPixels(value: Float): Float {
        return (target as State).k.density * value
    }

    /**
     * Ignores the incoming result and returns an already completed task holding the target fetch
     * response.
     */
    override fun then(result: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
    }

    /**
     * Ignores the task it is given and reads the result of the target task, which throws if that
     * task hasn't finished or has failed.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as Task<*>).result as FirebaseRemoteConfigInfo?
    }

    /**
     * Matches a campaign against the target event name: ON_FOREGROUND with the campaign's own
     * check passing matches at once; otherwise any trigger whose value or name equals the event
     * matches.
     */
    override fun test(value: Any?): Boolean {
        val thickContent = value as CampaignProto.ThickContent
        val eventName = target as String?
        return (eventName == "ON_FOREGROUND" && thickContent.F()) ||
            (
                thickContent.I().any { trigger ->
                    trigger.D().toString() == eventName ||
                        trigger.C().D() == eventName
                }
                    .also {
                        // The log line appears only for trigger matches; an ON_FOREGROUND match
                        // short-circuits and logs nothing.
                        if (it) {
                            Logging.a("The event $eventName is contained in the list of triggers")
                        }
                    }
                )
    }

    /**
     * Forwards the toggle state to the pan-mode listener held as the target.
     */
    override fun onCheckedChange(isChecked: Boolean) {
        NavigationTemplate.Builder.a(target as PanModeListener, isChecked)
    }

    /**
     * Called for success and failure alike, so kind 3 marks the update as in progress whatever the
     * task outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Other kinds cancel the scheduled future without interrupting it if it is already
            // running.
            3 -> (target as ForceUpdateActivity).updateInProgress.value = true
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Encodes the session event to a JSON string, logs it, then returns its bytes for the
     * transport.
     */
    override fun apply(value: Any?): ByteArray {
        return SessionEvents.SESSION_EVENT_ENCODER.encode(value as SessionEvent)
            .also { sessionEventJson ->
                Log.d("EventGDTLogger", "Session Event: $sessionEventJson")
            }
            .toByteArray(Charsets.a)
    }

    /**
     * Stores the provider's instance when the deferred dependency becomes available, replacing any
     * earlier value.
     */
    override fun handle(deferredAnalytics: Provider<Any?>) {
        (target as ProxyAnalyticsConnector).a = deferredAnalytics.get()
    }

    /**
     * Kind 5 builds the in-app messaging component, and every other kind builds the display
     * component from the same container.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (kind) {
            5 -> FirebaseInAppMessagingRegistrar.a(
                target as FirebaseInAppMessagingRegistrar,
                container
            )
            else -> FirebaseInAppMessagingDisplayRegistrar.a(
                target as FirebaseInAppMessagingDisplayRegistrar,
                container
            )
        }
    }

    companion object {
        /**
         * Extra key written by onResult and read by onActivityResult; both must use the same key
         * for the nonce to arrive.
         */
        private const val PAYPAL_NONCE_KEY = "PAYPAL_NONCE"
    }
}
