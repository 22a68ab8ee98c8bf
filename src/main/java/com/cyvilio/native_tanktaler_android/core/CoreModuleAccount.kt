/*
 * Keeps the logged-in user's first account and its feature list in memory, loading both from the
 * accounts REST service in coroutine jobs and notifying the registry's account listeners each time
 * either value is replaced. `init` must run before `start` or `stop`, because it sets the scope
 * and the registry, user and events references. `start` triggers the first loads and registers for
 * events and push messages. Later reloads come from a stale `getAccount`, from matching push
 * messages, from asking for features before they are loaded, and from explicit update requests,
 * whose callbacks join the running job.
 */
package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.common.api.typeAdapters.GsonEnumMapper
import com.cyvilio.common.api.typeAdapters.GsonEnumTypeAdapter
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.account.AccountsApiService
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener
import com.cyvilio.native_tanktaler_android.core.listeners.IPushMessageListener
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.account.Account
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeature
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureInterfaceAdapter
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

/**
 * Serves as a core module whose account state is read through getters and callbacks and is changed
 * by its own reload jobs, event updates and `stop`.
 */
class CoreModuleAccount :
    ICoreModule,
    IEventListener,
    IPushMessageListener,
    KoinComponent {
    private val dispatcherProvider: CoroutinesDispatcherProvider by inject()
    /**
     * Logs uncaught exceptions from launched coroutines rather than letting them propagate; it is
     * added to every scope built in `init` and `stop`.
     */
    private val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            RydLog.logError(this@CoreModuleAccount, "Coroutine unhandled exception:\n${exception.message}\n$exception")
        }
    }
    /**
     * Built in `init` on the IO dispatcher and rebuilt in `stop` after cancelling, so that reloads
     * can still launch after a stop.
     */
    private lateinit var coroutineScope: CoroutineScope
    private lateinit var coreRegistry: CoreRegistry
    private lateinit var coreUser: CoreModuleUser
    /**
     * Null until the first successful load and again after `stop`; `lastUpdateTimeStamp` is set
     * locally when a load succeeds.
     */
    private var account: Account? = null
    /**
     * Null means not loaded yet; an empty list counts as loaded, so lookups then return null
     * without triggering a reload.
     */
    private var accountFeatures: List<AccountFeature>? = null
    /**
     * Holds the most recently launched job; reloads skip launching while it is active, and waiters
     * `join` it.
     */
    private var accountReloadJob: Job? = null
    private var accountFeaturesReloadJob: Job? = null
    private lateinit var coreEvents: CoreModuleEvents


    companion object {
        /**
         * 5 minutes is 300000 ms, compared against the age of the account's `lastUpdateTimeStamp`.
         */
        private val ACCOUNT_STALE_MS = TimeUnit.MINUTES.toMillis(5L) // 5 min

    }

    /**
     * Created on first use; the AccountFeature interface gets its own adapter, and each PSP enum
     * type gets a mapper built with a default constant of that enum.
     */
    private val accountsApiService: AccountsApiService by lazy {
        get<RestClientFactory>().createService(AccountsApiService::class.java,
            AccountFeature::class.java to AccountFeatureInterfaceAdapter(),
            AccountFeaturePSPProviderMethodType::class.java to GsonEnumTypeAdapter(GsonEnumMapper(
                AccountFeaturePSPProviderMethodType::class.java, AccountFeaturePSPProviderMethodType.UNKNOWN)),
            AccountFeaturePSPPaymentStatus::class.java to GsonEnumTypeAdapter(GsonEnumMapper(
                AccountFeaturePSPPaymentStatus::class.java, AccountFeaturePSPPaymentStatus.NOT_CONFIGURED)))
    }

    /**
     * Needs `init` first, since the lateinit scope, registry and user would otherwise throw when
     * accessed.
     */
    override fun start() {
        RydLog.logInfo(this, "CoreModuleAccount start. Try loading account and account features.")
        reloadAccount()
        reloadAccountFeatures()
        coreRegistry.addEventListener(this)
        coreRegistry.pushMessageListeners.add(this)
    }

    override fun destroy() {
    }

    override fun init(dependencies: CoreModuleDependencies) {
        coroutineScope = CoroutineScope(dispatcherProvider.io + exceptionHandler)
        coreRegistry = dependencies.core.registry
        coreUser = dependencies.core.userModule
        coreEvents = dependencies.core.events
    }

    /**
     * Cancelling the scope also cancels pending callback coroutines from the load and request
     * methods, so those callbacks never run; listeners are then notified with nulls.
     */
    override fun stop() {
        RydLog.logInfo(this, "CoreModuleAccount logout.")
        coroutineScope.cancel()
        setAccountAndFeatures(null, null)
        coroutineScope = CoroutineScope(dispatcherProvider.io + exceptionHandler)

    }


    /**
     * Takes only the first id under the default filter; for example, a balance of 120 against an
     * account balance of 100 copies the account with 120 and notifies listeners, while a balance
     * of 0 or below, or no loaded account, changes nothing.
     */
    override fun onEventReceived() {
        val eventIds = coreEvents.getFilteredEventIds(EventFilter.DEFAULT)
        val event: Event? = if (eventIds.size > 0) coreEvents.eventsById[eventIds[0]] else null
        if (event != null) {
            // The copy keeps the old `lastUpdateTimeStamp`, so this update does not postpone the
            // staleness reload.
            val currentBalance = event.scoringAspect().statusPointBalance
            if (currentBalance > 0 && account?.currentBalance != currentBalance) {
                RydLog.logInfo(this, "Update current account balance after events have changed.")
                account?.let { setAccountAndFeatures(it.copy(currentBalance = currentBalance), accountFeatures) }

            }

        }
    }

    override fun onEventFailed() {
    }


    override fun onPushMessage(type: PushNotificationType, message: PushMessage) {
        val account = this.account
        // Messages for another account id are ignored; while no account is loaded, every message
        // passes.
        if (account != null && account.id != message.account) {
            return
        }

        // Push types are matched by their position in PushNotificationType
        when (type.ordinal) {
            9, 10, 11, 12 -> {
                RydLog.logInfo(this, "Reload account features after push notification.")
                reloadAccountFeatures()
            }

            14, 15, 16, 17, 22, 26 -> {
                RydLog.logInfo(this, "Reload account after push notification.")
                reloadAccount()
            }
            else -> {
            }
        }
    }


    /**
     * Matches the exact runtime class against `type.clazz`, so a subclass instance does not match;
     * returns null when features are unloaded or nothing matches.
     */
    private fun <T : AccountFeature?> findAccountFeature(type: AccountFeatureType): T? {
        return accountFeatures?.let { accountFeatures ->
            try {
                accountFeatures.firstOrNull {
                    it.javaClass == type.clazz
                } as? T?
            } catch (e: ClassCastException) {
                null
            }
        }
    }

    /**
     * Does not wait: null means either not loaded yet or not present, and in the first case a
     * background load is started.
     */
    fun <T : AccountFeature> getAccountFeature(type: AccountFeatureType): T? {
        return if (accountFeatures != null) {
            findAccountFeature(type)
        } else {
            RydLog.logInfo(this, "Getting account features before they have been loaded. Will try to reload account features.")
            reloadAccountFeatures()
            null
        }
    }

    /**
     * If features are loaded, the callback runs at once on the caller's thread; otherwise it runs
     * on the IO dispatcher after the reload job ends.
     */
    fun <T : AccountFeature> loadAccountFeature(type: AccountFeatureType, callback: (T?) -> Unit) {
        if (accountFeatures != null) {
            callback.invoke(findAccountFeature<T>(type))
        } else {
            RydLog.logInfo(this, "Loading account features before they have been loaded. Will try to reload account features.")
            reloadAccountFeatures()
            coroutineScope.launch {
                // With no user account id, no job is launched, so this joins a null or already
                // finished job and the callback receives null.
                accountFeaturesReloadJob?.join()
                RydLog.logInfo(this, "Account features reload finished. Now can deliver results for load account feature.")
                callback(findAccountFeature<T>(type))
            }
        }
    }

    fun getAccount(): Account? {
        // For example, an account updated 301000 ms ago exceeds 300000 and triggers a reload; a
        // null timestamp counts as 0 and is always stale. The current value is returned
        // immediately either way.
        if (account == null || ((System.currentTimeMillis() - (account?.lastUpdateTimeStamp ?: 0L)) > ACCOUNT_STALE_MS)) {
            RydLog.logInfo(this, "Current account is stale. Will try to reload.")
            reloadAccount()
        }
        return account
    }

    private fun reloadAccount() {
        // `!= true` also lets a launch happen when no job exists yet.
        if (accountReloadJob?.isActive != true) {
            // Only the first account of the current user is loaded; without a user or accounts,
            // nothing is launched.
            coreUser.user?.accounts?.firstOrNull()?.accountId?.let { accountId ->
                RydLog.logInfo(this, "Launching new load account job.")
                accountReloadJob = coroutineScope.launch {
                    val result = accountsApiService.getAccount(accountId)
                    if (result is ApiResult.Success<Account>) {
                        result.data?.let { account ->
                            RydLog.logInfo(this, "Load account job success.")
                            // Keeps the current feature list and stamps the load time used by
                            // `getAccount`.
                            setAccountAndFeatures(account.copy(lastUpdateTimeStamp = System.currentTimeMillis()), accountFeatures)
                        } ?: RydLog.logError(this, "Load account job returned empty success.")
                    } else {
                        RydLog.logError(this, "Load account job failed.")
                    }
                }
            } ?: RydLog.logWarning(this, "No logged in user account id. Will not load account.")
        }
    }

    private fun reloadAccountFeatures() {
        if (accountFeaturesReloadJob?.isActive != true) {
            coreUser.user?.accounts?.firstOrNull()?.accountId?.let { accountId ->
                RydLog.logInfo(this, "Launching new load account features job.")
                accountFeaturesReloadJob = coroutineScope.launch {
                    val result = accountsApiService.getAccountFeatures(accountId)
                    result.toString()
                    // Any non-success result leaves the stored account and features unchanged.
                    if (result is ApiResult.Success<List<AccountFeature>?>) {
                        result.data?.let { accountFeatures ->
                            RydLog.logInfo(this, "Load account features job success.")
                            // Reads the `account` field at completion time, so an account loaded
                            // concurrently is kept.
                            setAccountAndFeatures(account, accountFeatures)
                        } ?: RydLog.logError(this, "Load account features job returned empty success.")
                    } else {
                        RydLog.logError(this, "Load account features job failed.")
                    }
                }
            } ?: RydLog.logWarning(this, "No logged in user account id. Will not load account features.")
        }
    }

    /**
     * The listener is called on the IO dispatcher after the reload job ends; if the reload failed
     * but an older account is still held, `onSuccess` receives that older account.
     */
    fun requestAccountUpdate(listener: LoadAccountListener?) {
        RydLog.logInfo(this, "Request account reload.")
        reloadAccount()
        listener?.let {
            coroutineScope.launch {
                accountReloadJob?.join()
                account?.let { account ->
                    RydLog.logInfo(this, "Account reload finished. Now can callback the account loading listener success.")
                    listener.onSuccess(account)
                } ?: run {
                    RydLog.logInfo(this,
                        "Account reload finished but no account has been loaded. Now can callback the account loading listener failure.")
                    listener.onFailure()
                }
            }
        }
    }

    /**
     * Success only means some feature list is held after the job ends, which can be a list from an
     * earlier load if this reload failed.
     */
    fun requestAccountFeaturesUpdate(listener: LoadAccountFeaturesListener?) {
        RydLog.logInfo(this, "Request account features reload.")
        reloadAccountFeatures()
        listener?.let {
            coroutineScope.launch {
                accountFeaturesReloadJob?.join()
                accountFeatures?.let {
                    RydLog.logInfo(this,
                        "Account features reload finished. Now can callback the account features loading listener success.")
                    listener.onSuccess()
                } ?: run {
                    RydLog.logInfo(this,
                        "Account features reload finished but no account has been loaded. Now can callback the account features loading listener failure.")
                    listener.onFailure()
                }
            }
        }
    }


    /**
     * Both fields are replaced together before listeners are visited, so each listener sees a
     * matching pair; this runs from IO coroutines as well as from the event callback.
     */
    private fun setAccountAndFeatures(account: Account?, accountFeatures: List<AccountFeature>?) {
        this.account = account
        this.accountFeatures = accountFeatures
        coreRegistry.accountListeners.visitAll(coreRegistry.accountVisitor)
    }

    /**
     * Callback for `requestAccountFeaturesUpdate`; it carries no data, so the features are read
     * afterwards through the getter methods.
     */
    interface LoadAccountFeaturesListener {
        fun onSuccess()
        fun onFailure()
    }


    /**
     * Callback for `requestAccountUpdate`, receiving the account held once the reload job has
     * finished.
     */
    interface LoadAccountListener {
        fun onSuccess(account: Account)
        fun onFailure()
    }


}
