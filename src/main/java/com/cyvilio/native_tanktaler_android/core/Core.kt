package com.cyvilio.native_tanktaler_android.core

import android.content.Context
import android.os.Looper

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.cost_statistics.CoreModuleCostStatistics
import com.cyvilio.native_tanktaler_android.core.dtcs.CoreModuleDtcs
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.gps_alarm.CoreModuleGpsAlarm
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler
import com.cyvilio.native_tanktaler_android.core.internal.CoreStorage
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.internal.MainStorage
import com.cyvilio.native_tanktaler_android.core.logreport.LogReportDataService
import com.cyvilio.native_tanktaler_android.core.logreport.LogReportRepository
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportRequestBody
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportTriggerType
import com.cyvilio.native_tanktaler_android.core.pay.CoreModulePayNotifier
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ResetOnLogoutScopeProvider
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent
import java.io.File

/**
 * The process-wide core of the connected-car screens: creates the core modules, hands each the
 * shared dependencies in init and then starts them. Each module is reached under one name.
 */
class Core private constructor(context: Context) {

    @JvmField val uiHandler = TTHandler(Looper.getMainLooper())

    @JvmField val appContext: Context = context.applicationContext ?: context
    @JvmField val objectMapper: ObjectMapper = Util.objectMapper()
    @JvmField val registry = CoreRegistry()
    @JvmField val storage = CoreStorage(appContext, objectMapper)
    @JvmField val mainStorage = MainStorage(appContext, objectMapper)

    @JvmField val things = CoreModuleThings()
    @JvmField val userModule = CoreModuleUser()
    @JvmField val account = CoreModuleAccount()
    @JvmField val events = CoreModuleEvents()
    @JvmField val thingStatistics = CoreModuleThingStatistics()
    @JvmField val tripDetailsModule = CoreModuleTripDetails()
    @JvmField val costStatistics = CoreModuleCostStatistics()
    @JvmField val dtcsModule = CoreModuleDtcs()
    @JvmField val gpsAlarm = CoreModuleGpsAlarm()
    @JvmField val eCall = CoreModuleXCall()
    @JvmField val payAsYouDrive = CoreModulePayAsYouDrive()
    @JvmField val accidentReport = CoreModuleAccidentReport()
    @JvmField val settings = CoreModuleSettings()
    @JvmField val payNotifier = CoreModulePayNotifier()

    /** Screens reached from the car screens without a screen of their own (web search). */
    val uiNavigation = UiNavigation(appContext)

    /** Network reachability as the request scheduler last saw it. */
    @JvmField val state = CoreState()

    /** Hands the old screens' Volley requests to the network while it is reachable. */
    @JvmField val requestScheduler = CoreRequestScheduler(
        this,
        // Built as Volley.newRequestQueue would on every supported API level, without its
        // reference to the Apache HTTP client that newer platforms no longer ship.
        RequestQueue(DiskBasedCache(File(appContext.cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() },
        objectMapper,
        appContext,
    )

    /** The follow-me and incognito modules, built with their repositories in carDetailsModule. */
    val followMe: CoreModuleFollowMe by lazy { KoinJavaComponent.get(CoreModuleFollowMe::class.java) }
    val incognito: CoreModuleIncognito by lazy { KoinJavaComponent.get(CoreModuleIncognito::class.java) }

    private val modules: List<ICoreModule> = listOf(
        things, userModule, account, events, thingStatistics, tripDetailsModule, costStatistics, dtcsModule, gpsAlarm, eCall,
        payAsYouDrive, accidentReport, settings, payNotifier,
    )

    /** Token of the signed-in session, sent with every backend request that needs one. */
    val authToken: String?
        get() = Session.authToken

    /** Ids of the car things of the current account, in the account's order. */
    val carThingIds: Array<String>
        get() = account.getAccount()?.things?.map { it.thingId }?.toTypedArray() ?: emptyArray()

    fun currentCarThingId(): String? = things.currentCarId

    private val logReportRepository by lazy {
        LogReportRepository(
            ResetOnLogoutScopeProvider,
            KoinJavaComponent.get<RestClientFactory>(RestClientFactory::class.java).createService(LogReportDataService::class.java),
        )
    }

    /** Sends a log report about an unexpected state to the backend (fire and forget). */
    fun sendLogReport(reason: String, report: String, trigger: LogReportTriggerType) {
        val authData = Session.authData
        logReportRepository.sendLogReport(
            LogReportRequestBody(authData.loggedInUserId ?: "", authData.authToken ?: "", reason, report, trigger.tokenToSend)
        )
    }

    /**
     * Hands the modules their dependencies, then starts them. It runs once the instance is
     * published, since what the modules resolve (the REST client's 401 handling) reaches Core.instance.
     */
    private fun start() {
        val dependencies = CoreModuleDependencies(appContext, this, registry, mainStorage, things, objectMapper)
        modules.forEach { it.init(dependencies) }
        modules.forEach { it.start() }
        // The Core starts with the app, before any log-in: the modules start afresh for each
        // logged-in user after the one they started with.
        val startedFor = Session.authData.loggedInUserId
        CoroutineScope(Dispatchers.Main).launch {
            Session.authDataFlow.map { it.loggedInUserId }.dropWhile { it == startedFor }.distinctUntilChanged().collect {
                modules.forEach { it.stop() }
                modules.forEach { it.start() }
            }
        }
        // Each pushed message goes to the modules' push listeners, in the message form they take.
        CoroutineScope(Dispatchers.Default).launch {
            KoinJavaComponent.get<Observables>(Observables::class.java).pushFlow.collect {
                registry.pushMessageListeners.visitAll(PushMessageVisitor(it.pushNotificationType, objectMapper.convertValue(it.message, PushMessage::class.java)))
            }
        }
    }

    /**
     * Ends the session: the modules drop their cached data and start afresh, and the core-state
     * listeners hear of the change.
     */
    fun logout() {
        Session.logout()
        modules.forEach { it.stop() }
        modules.forEach { it.start() }
        registry.coreStateListeners.visitAll(registry.coreStateVisitor)
    }

    companion object {
        @JvmField
        val instance: Core = Core(KoinJavaComponent.get(Context::class.java))

        init {
            instance.start()
        }
    }
}
