/*
 * Serves two kinds of completion callback through four untyped fields whose meaning depends on the
 * entry point and the mode. As a configuration callback, it builds an analytics event, notes
 * whether the com.venmo package is installed, and enqueues two unique work requests: one writes
 * the event to a database and one uploads after a delay. As a task listener, mode 1 continues an
 * in-app review request into the review flow. Any other mode turns a payment-data task into a
 * token result or an error for the forwarders and the payment callback. Fields are cast where they
 * are used, so the constructor arguments must match the path taken.
 */
package app.payment.callbacks

import android.app.Activity
import android.content.pm.PackageManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkContinuationImpl
import com.braintreepayments.api.AnalyticsEvent
import com.braintreepayments.api.AnalyticsEventParams
import com.braintreepayments.api.AnalyticsUploadWorker
import com.braintreepayments.api.AnalyticsWriteToDbWorker
import com.braintreepayments.api.Authorization
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Configuration
import com.braintreepayments.api.ConfigurationCallback
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.play.core.review.ReviewInfo
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.DefaultInAppReviewManager
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.ryd.utils.RydLog
import app.callbacks.NavigatorPopHandler
import app.callbacks.SwitchLambda
import app.map.intent.IntentEventForwarder
import app.payment.PaymentEventCallback
import ratelimit.ResultForwarder
import java.util.Collections
import java.util.concurrent.TimeUnit

class TaskResultHandler(
    @JvmField val owner: Any,
    @JvmField val callback: Any,
    @JvmField val params: Any,
    @JvmField val extra: Any,
    @JvmField val mode: Int
) : ConfigurationCallback, OnCompleteListener<Any> {

    /**
     * On this path owner is the client, callback the event name, params the event parameters and
     * extra the authorization. The event is built before the configuration check, but nothing is
     * enqueued when configuration is null.
     */
    override fun b(configuration: Configuration?, exception: Exception?) {
        val client = owner as BraintreeClient
        val eventName = callback as String
        val params = params as AnalyticsEventParams
        val os = client.k.a
        val pm = client.a.packageManager
        var isVenmoInstalled = false
        // getApplicationInfo throws NameNotFoundException for a missing package, which leaves the
        // flag false.
        try {
            if (pm.getApplicationInfo("com.venmo", 0) != null) {
                isVenmoInstalled = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Venmo is not installed
        }
        val event = AnalyticsEvent(
            eventName,
            params.a,
            null,
            isVenmoInstalled,
            params.b,
            params.c,
            params.d,
            params.e
        )

        if (configuration != null) {
            val analyticsClient = client.e
            val authorization = extra as Authorization
            val authorizationString = authorization.a
            val writeToDbBuilder = Data.Builder()
            writeToDbBuilder.c("authorization", authorizationString)
            // The event name gets the companion prefix, so an event named foo is stored as
            // android.foo.
            writeToDbBuilder.c("eventName", prefix + eventName)
            writeToDbBuilder.c("payPalContextId", params.a)
            writeToDbBuilder.c("linkType", null)
            writeToDbBuilder.a.put("timestamp", event.i)
            writeToDbBuilder.a.put("venmoInstalled", isVenmoInstalled)
            writeToDbBuilder.a.put("isVaultRequest", params.b)
            // Absent start or end times are stored as -1L, so both keys always carry a long.
            writeToDbBuilder.a.put("startTime", event.f ?: -1L)
            writeToDbBuilder.a.put("endTime", event.g ?: -1L)
            writeToDbBuilder.c("endpoint", event.h)
            val writeToDbData = writeToDbBuilder.a()
            val workRequestInit = OneTimeWorkRequest.Builder(AnalyticsWriteToDbWorker::class.java)
            workRequestInit.b.input = writeToDbData
            val saveAnalyticsWorkRequest = workRequestInit.a()
            val workManager = analyticsClient.c
            // APPEND_OR_REPLACE chains each new write after any pending one under the same unique
            // name, so every event gets its own write request.
            WorkContinuationImpl(
                workManager,
                "writeAnalyticsToDb",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                Collections.singletonList(saveAnalyticsWorkRequest)
            ).a()

            val uploadBuilder = Data.Builder()
            uploadBuilder.c("authorization", authorizationString)
            uploadBuilder.c("configuration", configuration.h)
            uploadBuilder.c("sessionId", client.c)
            uploadBuilder.c("integration", client.b)
            val uploadData = uploadBuilder.a()
            val analyticsWorkRequestInit = OneTimeWorkRequest.Builder(AnalyticsUploadWorker::class.java)
            analyticsWorkRequestInit.b.initialDelay = TimeUnit.SECONDS.toMillis(30L)
            // The delay is later added to the current time, which must not overflow
            if (Long.MAX_VALUE - System.currentTimeMillis() <= analyticsWorkRequestInit.b.initialDelay) {
                throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
            }
            analyticsWorkRequestInit.b.input = uploadData
            val analyticsWorkRequest = analyticsWorkRequestInit.a()

            // KEEP leaves an already pending upload in place, so several events inside the 30000
            // ms delay share one upload request while each still gets its own database write.
            WorkContinuationImpl(
                workManager,
                "uploadAnalytics",
                ExistingWorkPolicy.KEEP,
                Collections.singletonList(analyticsWorkRequest)
            ).a()
        }
    }

    /**
     * In mode 1, owner is the review manager, callback the Activity, params the pop handler and
     * extra the SwitchLambda. Any other mode takes the payment path.
     */
    override fun g(task: Task<Any>) {
        when (mode) {
            1 -> {
                val reviewTask = task as Task<ReviewInfo>
                val source = params as NavigatorPopHandler
                val owner = owner as DefaultInAppReviewManager
                if (reviewTask.q()) {
                    val reviewInfo = reviewTask.m()
                    val flowTask = owner.reviewManager.launchReviewFlow(
                        callback as Activity,
                        reviewInfo
                    )
                    // The flow task gets a ResultForwarder with mode 10, built from the manager,
                    // the SwitchLambda and the pop handler.
                    flowTask.c(
                        ResultForwarder(
                            owner,
                            extra as SwitchLambda,
                            source,
                            10
                        )
                    )
                } else {
                    RydLog.logInfo(owner, "In-App requestReviewFlow failed.")
                    // When q() is false, the review flow is not launched and the pop handler
                    // receives l() from the task instead.
                    source.invoke(reviewTask.l())
                }
            }
            else -> {
                task as Task<PaymentData>
                if (task.q()) {
                    val paymentData = task.m()!!
                    val extractTokenAndDetails = GooglePayDelegate.extractTokenAndDetails(paymentData)
                    // Of IntentEventForwarder's modes, only mode 7 casts its value to a Pair and
                    // passes it to the token-result forwarder.
                    val callback = extra as IntentEventForwarder
                    callback.invoke(extractTokenAndDetails)
                } else {
                    val e: Exception? = task.l()
                    // ResolvableApiException is a subclass of ApiException, so it must be tested
                    // first. In the other order, resolvable errors would take the generic
                    // ApiException branch.
                    if (e is ResolvableApiException) {
                        val resolvableApiException = e
                        // Of IntentEventForwarder's modes, only mode 8 casts its value to
                        // ResolvableApiException.
                        val callback = owner as IntentEventForwarder
                        callback.invoke(resolvableApiException)
                    } else if (e is ApiException) {
                        val apiException = e
                        val callback = callback as PaymentEventCallback
                        callback.invoke(apiException.a.a, apiException.message)

                    } else {
                        val callback = callback as PaymentEventCallback
                        // The fixed code 8 goes with a message that embeds e?.message, which
                        // prints as null when the task carried no exception.
                        callback.invoke(8, "Unexpected non API exception when trying to deliver the task result to an activity! - ${e?.message}")
                    }
                }
            }
        }
    }

    private companion object {
        private val prefix = "android."
    }
}
