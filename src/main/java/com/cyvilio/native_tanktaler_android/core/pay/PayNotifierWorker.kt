/*
 * Runs as a WorkManager job that decides whether to show a payment-opportunity notification for
 * one POI and car. doWork reads the three input strings written by CoreModulePayNotifier and ends
 * the job if any of them is blank. It then loads the account's features and wraps the PSP entry in
 * a PSPSubscriptionProxy to confirm the user can pay or set up payment, and after that loads the
 * POI details. When details are present, it builds TorriLor launch arguments and shows a brand
 * notification whose tap opens either the pay flow or the payment setup tutorial. Each return
 * reports success, and failures are only logged.
 */
package com.cyvilio.native_tanktaler_android.core.pay

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialActivity
import com.cyvilio.ryd.utils.RydLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Worker which loads POI details triggered by the [CoreModulePayNotifier].
 */
public class PayNotifierWorker(
  ctx: Context,
  params: WorkerParameters
) : CoroutineWorker(ctx, params), KoinComponent {

  override suspend fun doWork(): Result {
    // getString yields null when a key is absent, and the checks below treat that the same as a
    // blank value.
    val carThingId = inputData.getString(INPUT_DATA_KEY_THING_ID)
    val poiId = inputData.getString(INPUT_DATA_KEY_POI_ID)
    val apiVersion = inputData.getString(INPUT_DATA_KEY_API_VERSION)
    logInfo("Processing payment announcement push notification for carThing: $carThingId and poiId: $poiId and apiVersion: $apiVersion ...")

    // Check if payment push information are accurate.
    val safeCarThingId = carThingId.takeIf { it.isNullOrBlank().not() }
    val safePoiId = poiId.takeIf { it.isNullOrBlank().not() }
    val safeApiVersion = apiVersion.takeIf { it.isNullOrBlank().not() }

    // Returning success rather than failure or retry marks the job finished, so a push with bad
    // data is dropped for good instead of being run again.
    if (safePoiId == null) {
      logWarning("Invalid poi id. User will not be notified for payment opportunity.")
      return Result.success()
    }

    if (safeCarThingId == null) {
      logWarning("Invalid car thing id. User will not be notified for payment opportunity.")
      return Result.success()
    }

    if (safeApiVersion == null) {
      logWarning("Invalid api version. User will not be notified for payment opportunity.")
      return Result.success()
    }

    // Check if user has PSP
    val accountFeaturePsp = (get<AccountRepository>().loadAccountFeatures(Session.account?.id, false) as? ApiResult.Success)
      ?.data?.findFeatureInList(AccountFeatureType.PSP) as AccountFeaturePSP?


    // Null means the features failed to load or hold no PSP entry.
    if (accountFeaturePsp == null) {
      logWarning("Failed to load AccountFeaturePsp. User will not be notified for payment opportunity.")
      return Result.success()
    }

    // The proxy combines the PSP feature with Session.storage. Its canSubscribe result gates the
    // whole notification, and hasSubscribedMethod later picks which screen a tap opens.
    val pspSubscriptionProxy = PSPSubscriptionProxy(Session.storage, accountFeaturePsp)

    // Check if user can pay or set up payment
    if (!pspSubscriptionProxy.canSubscribe()) {
      logWarning("AccountFeaturePsp cannot be setup and does not have any current subscribed payment methods. User will not be notified for payment opportunity.")
      return Result.success()
    }

    // Load POI details
    val poiDetailsApiResult = get<PoiDetailRepository>().getPoiDetails(safePoiId)
    // Error and Failure results end with only a warning; the job still reports success at the end.
    when (poiDetailsApiResult) {
      // Happens when an API error or failure occurred.
      is ApiResult.Error, is ApiResult.Failure -> {
        logWarning("Failed to load poi details. User will not be notified for payment opportunity.")
      }
      // Happens on successful API response.
      is ApiResult.Success -> {
        val poiDetails = poiDetailsApiResult.data

        // A Success can still carry null data, which is logged and skipped without notifying the
        // user.
        if (poiDetails != null) {
          //== Notify the user.

          val bundle = TorriLorLauncher.createArguments(
            poiId = safePoiId,
            useLegacyTorriLorVersion = poiDetails.useLegacyTorriLor,
            poiBrand = poiDetails.brand,
            poiAddress = poiDetails.location?.address.orEmpty(),
            thingId = safeCarThingId,
            withoutDisplay = poiDetails.isWithoutDisplay,
            origin = TorriLorLauncher.LaunchOrigin.PUSH_NOTIFICATION
          )

          val rydNotificationPresenter = get<RydNotificationPresenter>()
          // Ready-to-pay opens the pay flow directly; otherwise the setup tutorial opens (the
          // live tutorial takes only the onboarding trigger, so it does not carry the bundle on).
          if (pspSubscriptionProxy.hasSubscribedMethod()) {
            //= Show ready-to-pay brand notification
            val intent = TorriLorLauncher.createIntent(applicationContext, bundle)
            // With SINGLE_TOP and CLEAR_TOP, a running instance of the target activity is brought
            // to the front with the activities above it closed, and it receives the new intent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The currency code comes from the first listed price and is null when the POI lists
            // no prices. Both branches use request code 1 with FLAG_UPDATE_CURRENT, so a later
            // notification aimed at the same activity rewrites the extras of the earlier pending
            // intent rather than creating a second one. FLAG_IMMUTABLE stops the intent from being
            // changed by whoever fires it.
            rydNotificationPresenter.showBrandNotification(
              brand = poiDetails.brand,
              currencyCode = poiDetails.prices?.firstOrNull()?.price?.currency?.currencyCode,
              pendingIntent = PendingIntent.getActivity(
                /* context = */   applicationContext,
                /* requestCode = */ 1,
                /* intent = */ intent,
                /* flags = */   PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
              )
            )
          } else if (pspSubscriptionProxy.canSubscribe()) {
            //= Show have-to-configure-payment setup brand notification
            val intent = TutorialActivity.createIntent(
              applicationContext,
              trigger = PaymentSetupTrigger.AppStartOnboarding
            )
            // These are the same flags as in the pay branch, so a tap reuses an open tutorial
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            rydNotificationPresenter.showBrandNotification(
              brand = poiDetails.brand,
              currencyCode = poiDetails.prices?.firstOrNull()?.price?.currency?.currencyCode,
              pendingIntent = PendingIntent.getActivity(
                /* context = */   applicationContext,
                /* requestCode = */ 1,
                /* intent = */ intent,
                /* flags = */   PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
              )
            )
          } else {
            logWarning("Invalid AccountFeaturePsp state. User will not be notified for payment opportunity.")
          }

        } else {
          logWarning("Unexpected null poi details on successful ApiResult call.")
        }
      }
    }

    // This line is reached after every outcome of the POI lookup, including failures and skipped
    // notifications, so none of them schedules a retry.
    return Result.success()
  }

  /**
   * These key strings are stored with queued work. Changing one makes requests that are already
   * enqueued read null and be dropped by the blank checks in doWork.
   */
  public companion object {
    // Input data keys of this worker.
    internal const val INPUT_DATA_KEY_POI_ID = "input_data_key_poi_id"

    internal const val INPUT_DATA_KEY_THING_ID = "input_data_key_thing_id"

    internal const val INPUT_DATA_KEY_API_VERSION = "input_data_key_api_version"

  }
}

/**
 * These file-private wrappers send this worker's log output through RydLog.
 */
private fun logInfo(message: String) = RydLog.logInfo(message)

private fun logWarning(message: String) = RydLog.logWarning(message)
