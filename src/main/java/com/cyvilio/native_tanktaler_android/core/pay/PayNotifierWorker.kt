package com.cyvilio.native_tanktaler_android.core.pay

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.view.tutorial.TutorialActivity
import com.cyvilio.ryd.utils.logT
import com.cyvilio.ryd.utils.logX
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Worker which loads POI details triggered by the [CoreModulePayNotifier].
 */
public class PayNotifierWorker(
  ctx: Context,
  params: WorkerParameters
) : CoroutineWorker(ctx, params), KoinComponent {

  private val pumpState: PumpState by inject()

  override suspend fun doWork(): Result {
    val carThingId = inputData.getString(INPUT_DATA_KEY_THING_ID)
    val poiId = inputData.getString(INPUT_DATA_KEY_POI_ID)
    val apiVersion = inputData.getString(INPUT_DATA_KEY_API_VERSION)
    logT("Processing payment announcement push notification for carThing: $carThingId and poiId: $poiId and apiVersion: $apiVersion ...")

    // Check if payment push information are accurate.
    val safeCarThingId = carThingId.takeIf { it.isNullOrBlank().not() }
    val safePoiId = poiId.takeIf { it.isNullOrBlank().not() }
    // The enqueuer checks only the car and POI ids, so a blank apiVersion is first rejected here.
    val safeApiVersion = apiVersion.takeIf { it.isNullOrBlank().not() }

    // Invalid input ends in success rather than failure, so WorkManager neither retries nor
    // records the work as failed.
    if (safePoiId == null) {
      logX("Invalid poi id. User will not be notified for payment opportunity.")
      return Result.success()
    }

    if (safeCarThingId == null) {
      logX("Invalid car thing id. User will not be notified for payment opportunity.")
      return Result.success()
    }

    if (safeApiVersion == null) {
      logX("Invalid api version. User will not be notified for payment opportunity.")
      return Result.success()
    }

    // Check if user has PSP
    val accountFeaturePsp = suspendCoroutine<AccountFeaturePSP?> { cont ->
      Core.instance.account.loadFeature(AccountFeatureType.PSP) { cont.resume(it) }
    }


    // The loader callback must resume exactly once: if it is never called the worker stays
    // suspended, and a second call throws. Null means the feature failed to load.
    if (accountFeaturePsp == null) {
      logX("Failed to load AccountFeaturePsp. User will not be notified for payment opportunity.")
      return Result.success()
    }

    val pspSubscriptionProxy = PSPSubscriptionProxy.from(accountFeaturePsp)

    // Check if user can pay or set up payment
    if (!pspSubscriptionProxy.canPayOrSetup()) {
      logX("AccountFeaturePsp cannot be setup and does not have any current subscribed payment methods. User will not be notified for payment opportunity.")
      return Result.success()
    }

    // Load POI details
    val poiDetailsApiResult = get<PoiDetailRepository>().loadPoiDetails(safePoiId)
    // Error and Failure are only logged, and the worker still returns success, so a failed POI
    // load is never retried.
    when (poiDetailsApiResult) {
      // Happens when an API error or failure occurred.
      is ApiResult.Error, is ApiResult.Failure -> {
        logX("Failed to load poi details. User will not be notified for payment opportunity.")
      }
      // Happens on successful API response.
      is ApiResult.Success -> {
        val poiDetails = poiDetailsApiResult.data

        if (poiDetails != null) {
          //== Set pump state.

          // update state for presentation
          pumpState.pumpInfo.value = PumpInfo(
            poiName = poiDetails.name,
            poiId = safePoiId,
            currency = poiDetails.delta?.currency ?: "",
            thingId = safeCarThingId,
            origin = TorriLorLauncher.LaunchOrigin.PUSH_NOTIFICATION.name,
            apiVersion = poiDetails.apiVersion
          )

          //== Notify the user.

          val bundle = TorriLorLauncher.createArguments(
            poiId = safePoiId,
            poiName = poiDetails.name,
            pin = poiDetails.pin,
            currency = poiDetails.delta?.currency ?: "",
            thingId = safeCarThingId,
            apiVersion = poiDetails.apiVersion,
            origin = TorriLorLauncher.LaunchOrigin.PUSH_NOTIFICATION
          )

          val rydNotificationPresenter = get<RydNotificationPresenter>()
          // Ready-to-pay opens the pay flow directly; otherwise the setup tutorial receives the
          // same bundle through PayForFuel.
          if (pspSubscriptionProxy.isReadyToPay()) {
            //= Show ready-to-pay brand notification
            val intent = TorriLorLauncher.createIntent(applicationContext, bundle)
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the target activity is
            // brought forward and receives the intent, instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 1 with FLAG_UPDATE_CURRENT means a later notification for the same
            // activity replaces the extras of an earlier pending intent, since extras do not
            // distinguish pending intents. FLAG_IMMUTABLE stops the receiver from altering the
            // intent.
            rydNotificationPresenter.showBrandNotification(
              text = poiDetails.name,
              description = poiDetails.delta?.currency,
              pendingIntent = PendingIntent.getActivity(
                /* context = */   applicationContext,
                /* requestCode = */ 1,
                /* intent = */ intent,
                /* flags = */   PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
              )
            )
          } else if (pspSubscriptionProxy.canPayOrSetup()) {
            //= Show have-to-configure-payment setup brand notification
            val intent = TutorialActivity.createIntent(
              applicationContext,
              trigger = PaymentSetupTrigger.PayForFuel(bundle)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Same request code and flags as the ready-to-pay branch; only the target activity
            // differs.
            rydNotificationPresenter.showBrandNotification(
              text = poiDetails.name,
              description = poiDetails.delta?.currency,
              pendingIntent = PendingIntent.getActivity(
                /* context = */   applicationContext,
                /* requestCode = */ 1,
                /* intent = */ intent,
                /* flags = */   PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
              )
            )
          } else {
            logX("Invalid AccountFeaturePsp state. User will not be notified for payment opportunity.")
          }

        } else {
          logX("Unexpected null poi details on successful ApiResult call.")
        }
      }
    }

    // Every outcome that reaches here, including load failures, reports success; only an exception
    // thrown above would fail the work.
    return Result.success()
  }

  /**
   * CoreModulePayNotifier writes these keys and doWork reads them, so both sides must use the same
   * constants.
   */
  public companion object {
    // Input data keys of this worker.
    internal const val INPUT_DATA_KEY_POI_ID = "input_data_key_poi_id"

    internal const val INPUT_DATA_KEY_THING_ID = "input_data_key_thing_id"

    internal const val INPUT_DATA_KEY_API_VERSION = "input_data_key_api_version"

  }
}
