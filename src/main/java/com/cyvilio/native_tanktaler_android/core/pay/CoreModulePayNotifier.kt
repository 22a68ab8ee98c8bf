/*
 * Bridges app push messages to background work. After init stores the app context, start collects
 * the shared push flow on a Default-dispatcher coroutine and hands each message to onPushMessage.
 * For payment announcements that name both a car and a POI, onPushMessage enqueues a
 * PayNotifierWorker. The collecting Job is kept so that stop can cancel it. init must run before
 * any push arrives, because onPushMessage reads the lateinit appContext, which throws if it is
 * read before it is set; destroy does nothing.
 */
package com.cyvilio.native_tanktaler_android.core.pay

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class CoreModulePayNotifier : ICoreModule, KoinComponent {

  private lateinit var registry: CoreRegistry
  private lateinit var appContext: Context
  private var pushes: Job? = null

  override fun init(dependencies: CoreModuleDependencies) {
    registry = dependencies.registry
    appContext = dependencies.appContext
    // Resolve the notification presenter from Koin.
    get<RydNotificationPresenter>()
  }

  override fun start() {
    // Pushes are handled only once start() has subscribed to the app's push observers.
    pushes = CoroutineScope(Dispatchers.Default).launch {
      // collect suspends for as long as the flow keeps emitting, so this coroutine ends only when
      // stop cancels the Job.
      get<Observables>().pushFlow.collect { onPushMessage(it.pushNotificationType, it.message) }
    }
  }

  override fun stop() { pushes?.cancel() }

  override fun destroy() { /* no impl */ }

  fun onPushMessage(type: PushNotificationType, message: PushMessage) {
    if (type == PushNotificationType.PAYMENT_ANNOUNCEMENT) {
      // Blank and null values both become null here, so a push whose car is only whitespace is
      // ignored just like one with no car.
      val carThingId = message.car.takeIf { it.isNullOrBlank().not() }
      val poiId = message.poiId.takeIf { it.isNullOrBlank().not() }

      if ((carThingId != null) && (poiId != null)) {
        // The API version is forwarded without a blank check; PayNotifierWorker drops the job
        // later if it is blank.
        val apiVersion: String = message.apiVersion
        val inputData = Data.Builder()
          .putString(PayNotifierWorker.INPUT_DATA_KEY_POI_ID, poiId)
          .putString(PayNotifierWorker.INPUT_DATA_KEY_THING_ID, carThingId)
          .putString(PayNotifierWorker.INPUT_DATA_KEY_API_VERSION, apiVersion)
          .build()
        WorkManager.getInstance(appContext).enqueue(
          OneTimeWorkRequest.Builder(PayNotifierWorker::class.java)
            .setInputData(inputData)
            .build()
        )
      }

    }

  }

}
