/*
 * Keeps an in-memory cache of car things keyed by id, the current car selection, and per-car
 * feature and status containers, and fills the cache through the things repository. Reads go
 * through getCarThing, which returns whatever is cached and starts a background fetch when the
 * entry is missing or past its validity. Fetched cars arrive in RequestCarThingListener, which
 * stores them and then notifies the registry's car thing listeners through persist. Push messages,
 * dongle pairing and car patches update the cached cars and then trigger a refresh. init must run
 * before start or any other call, because the core, storage and registry fields are set only
 * there.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.repository.CacheItem
import com.cyvilio.common.repository.SingleRequestScheduler
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.dtcs.DtcsControl
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.internal.MainStorage
import com.cyvilio.native_tanktaler_android.core.listeners.IPushMessageListener
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto
import com.cyvilio.native_tanktaler_android.core.model.pair.PairDongleRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.model.pair.YmmeFieldDto
import com.cyvilio.native_tanktaler_android.core.model.pair.PairSchemaDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus.ThingState
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus.ThingState.connection_lost
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus.ThingState.unknown
import com.cyvilio.native_tanktaler_android.core.pair.DonglePairingRepository
import com.cyvilio.native_tanktaler_android.core.pair.PairDongleRequestListener
import com.cyvilio.native_tanktaler_android.core.pair.PairingError
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCostStatisticsListener
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatusListener
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.ryd.utils.RydLog

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CoreModuleThings : ICoreModule, IPushMessageListener, IUserListener, KoinComponent {
    /**
     * Orders cars by plain string comparison of their ids; getThings uses it so the returned order
     * does not depend on the account's list order.
     */
    private val comparator: Comparator<CarThing> =
        Comparator<CarThing> { thing1, thing2 ->
            thing1.id.compareTo(thing2.id)
        }

    private val featuresControl = ThingFeaturesControl()
    private val statusControl = ThingStatusControl()
    val thingsRepository: ThingsRepository by inject()
    val pairingRepository: DonglePairingRepository by inject()
    /**
     * Entries are written only by RequestCarThingListener. Expired entries stay in the map and are
     * still returned by getCarThing until a new load replaces them.
     */
    private val carThings = HashMap<String, CacheItem<CarThing>>()

    /**
     * Restored from the "curCar" storage key in start and changed only through setCurrentCar,
     * which persists it under the same key.
     */
    var currentCarId: String? = null
        private set
    private var cachedState: Boolean? = null
    private lateinit var core: Core
    private lateinit var storage: MainStorage
    /**
     * A single flag for all ids: every loadCarThing sets it and any completed or failed load
     * clears it.
     */
    var fetchingCarThing = false
        private set

    /**
     * Clears only the in-memory state. The storage entries read by start are left untouched, so a
     * later start restores the containers and the current car id.
     */
    override fun stop() {
        featuresControl.containers.clear()
        statusControl.containers.clear()
        carThings.clear()
        currentCarId = null
    }

    lateinit var registry: CoreRegistry

    /**
     * The feature and status controls get the same storage and things module, so their containers
     * are read from and written to the same place that start restores them from.
     */
    override fun init(dependencies: CoreModuleDependencies) {
        this.core = dependencies.core
        this.storage = dependencies.storage
        this.registry = dependencies.registry

        registry.addUserListener(this)
        registry.pushMessageListeners.add(this)

        featuresControl.storage = dependencies.storage
        featuresControl.things = dependencies.things

        statusControl.core = dependencies.core
        statusControl.storage = dependencies.storage
        statusControl.thingsModule = dependencies.things
    }

    override fun destroy() {
    }

    /**
     * Pushes without a car id are dropped for the dongle and state types. Every other type is
     * ignored.
     */
    override fun onPushMessage(type: PushNotificationType, message: PushMessage) {
        when (type) {
            PushNotificationType.DONGLE_INSERTED -> {
                onDonglePluggedChange(message.car ?: return, true)
            }
            PushNotificationType.DONGLE_REMOVED -> {
                onDonglePluggedChange(message.car ?: return, false)
            }
            PushNotificationType.DRIVING, PushNotificationType.PARKING, PushNotificationType.CONNECTION_LOST -> {
                // The state is looked up from the push type's name, so these three enum names must
                // match ThingState names.
                val state = ThingState.from(type.toString())

                val carThing = carThings[message.car]?.item
                if (carThing == null) {
                    RydLog.logWarning(
                        this,
                        "Can not change connection state for thing with id ${message.car} : No car found with this device"
                    )
                } else {
                    val currentState = carThing.currentState

                    // Only moves into or out of connection_lost are applied locally. For example,
                    // driving followed by a PARKING push is only logged, while connection_lost
                    // followed by a DRIVING push sets driving. Either way, the reload below
                    // fetches the server's state.
                    when {
                        currentState != ThingState.connection_lost && state == ThingState.connection_lost ->
                            carThing.coreInternalAspect().setCurrentState(ThingState.connection_lost)
                        currentState == ThingState.connection_lost && state != ThingState.connection_lost ->
                            carThing.coreInternalAspect().setCurrentState(state)
                        else -> RydLog.logWarning(
                            this, "Ignoring connection change, connected:${ThingState.toParameter(state)}," +
                                    " currentState: ${ThingState.toParameter(currentState)}"
                        )
                    }

                    persist()

                    reloadCarThing(carThing.id)
                }

                // Refresh car and feature statuses...
                refreshCarThing(carThingId = message.car ?: return)
            }
            else -> {
            }
        }
    }

    /**
     * Creates the status container on first use, so a status can be requested for a car that is
     * not in the cache.
     */
    fun loadThingStatus(listener: LoadThingStatusListener?, carThingId: String) {
        val container = statusControl.containers.getOrPut(carThingId) { ThingStatusContainer(carThingId) }
        statusControl.loadThingStatus(container, listener)
    }

    /**
     * Only avatars are reset; the cached cars themselves are kept and listeners are notified to
     * redraw them.
     */
    override fun onUserChanged() {
        if (carThings.isEmpty()) {
            return
        }

        carThings.values.forEach {
            val carThing = it.item
            carThing.coreInternalAspect().resetAvatar()
        }

        registry.carThingListeners.visitAll(registry.carThingVisitor)
    }

    /**
     * Holds the caller's listener weakly and this module strongly. The pairing result is therefore
     * applied even when the caller has already gone away, and forwarding is skipped only when the
     * weak reference has been cleared.
     */
    class PairDongleLocalStrongListener(
        private val listenerRef: WeakReference<PairDongleRequestListener>,
        private val things: CoreModuleThings
    ) : PairDongleRequestListener {

        override fun onPairingSuccess(pairSchemaDto: PairSchemaDto) {
            things.core.userModule.clearUserCache(null)

            // Null when the paired id has no cache entry yet. getCarThing only starts a fetch and
            // does not wait for it; that fetch brings in the paired car.
            val thing = things.getCarThing(pairSchemaDto.thingId)

            thing?.coreInternalAspect()?.pair(pairSchemaDto)
            things.persist()

            // The reload is posted to the UI handler so that it runs after this callback returns;
            // nothing is reloaded when the paired car was not cached.
            things.core.uiHandler.post {
                thing?.let { things.reloadCarThing(it.id) }
            }

            val listener = listenerRef.get()
            listener?.onPairingSuccess(pairSchemaDto)
        }

        override fun onPairingError(pairingError: PairingError) {
            val listener = listenerRef.get()
            listener?.onPairingError(pairingError)
        }
    }

    /**
     * The same wrapped listener is passed to the car, feature and status loads, which all start at
     * once. Missing containers are created so the feature and status loads always have a target.
     */
    fun refreshCarThing(listener: LoadCarThingListener? = null, carThingId: String) {
        val loadCarThingListener = listener?.let { it -> ForceUpdateListener(it) }

        loadCarThing(loadCarThingListener, carThingId)
        val featureContainer = featuresControl.containers.getOrPut(carThingId) { ThingFeaturesContainer(carThingId) }
        featuresControl.loadFeatures(featureContainer, loadCarThingListener)

        val statusContainer = statusControl.containers.getOrPut(carThingId) { ThingStatusContainer(carThingId) }
        statusControl.loadThingStatus(statusContainer, loadCarThingListener)
    }

    /**
     * Wraps the caller's listener so that the result is first written into the module's cache and
     * only then forwarded.
     */
    private class RequestCarThingListener(
        private val things: CoreModuleThings,
        private val listener: LoadCarThingListener?
    ) : LoadCarThingListener {
        override fun onLoadFailed() {
            things.fetchingCarThing = false
            listener?.onLoadFailed()
        }

        override fun onCarThingLoaded(thing: CarThing, thingId: String) {
            things.fetchingCarThing = false
            // Copies the current feature and status container data into the new object before it
            // replaces the cached one. It may also start feature or status reloads.
            things.applyCachedData(thing)

            // Each load resets the entry's validity to CACHE_DURATION_MS from now.
            things.carThings[thingId] = CacheItem(CACHE_DURATION_MS, thing)
            things.persist()

            listener?.onCarThingLoaded(thing, thingId)
        }
    }

    /**
     * Returns only cars already in the cache; ids not yet loaded are skipped, but getCarThing
     * starts their fetch. For example, with account ids b, a, c and only a and b cached, this
     * returns a, b and requests c.
     */
    fun getThings(): Array<CarThing> {
        val account = core.account.getAccount()
        if (account == null) {
            RydLog.logWarning(this, "No account -> no things!")
            return arrayOf()
        }

        return account.things
            .mapNotNull { getCarThing(it.thingId) }
            .sortedWith(comparator)
            .toTypedArray()
    }

    /**
     * Returns null for a null or empty id, and for an id that has never been loaded.
     */
    fun getCarThing(id: String?): CarThing? {
        if (id.isNullOrEmpty()) {
            return null
        }

        val container = carThings[id]
        // Null when there is no entry. For example, an entry stored at time 1000 with 120000 ms
        // validity counts as outdated from time 121001 on.
        val isItemOutdated =
            container?.let { item -> item.timestamp + item.maxValidityMillis < System.currentTimeMillis() }
        // A missing cache entry is requested as well as an outdated one
        if (isItemOutdated != false) {
            val thingsRepository = thingsRepository
            // The per-id scheduler created in loadCarThing shows whether a fetch is already
            // running, so repeated reads start no second request.
            val scheduler = thingsRepository.carThingCache[id]
            val isRequestActive = scheduler?.pendingRequest?.isActive == true
            if (!isRequestActive) {
                loadCarThing(id = id)
            }
        }
        // Stale data is returned on purpose while the refetch runs, so callers see the last known
        // car instead of null.
        val carThing = carThings[id]?.item
        return carThing?.apply {
            applyCachedData(this)
        }
    }

    /**
     * Reads the cache only and never starts a fetch, so this is null until the current car has
     * been loaded.
     */
    val currentCar: CarThing?
        get() = currentCarId?.let { id -> carThings[id]?.item }

    /** Makes the car thing with this id the current one. */
    fun selectCar(carThingId: String?) = setCurrentCar(carThingId)

    /**
     * Ignored when the car is not cached. When the car is known, it is always reloaded afterwards,
     * even when the device is missing or already in the pushed state.
     */
    private fun onDonglePluggedChange(carThingId: String, plugged: Boolean) {
        val carThing = carThings[carThingId]?.item
        if (carThing == null) {
            RydLog.logWarning(this, "Can not change dongle state for device $carThingId : No car found with this device")
            return
        }

        carThing.device?.apply {
            if (isPluggedIn == plugged) {
                RydLog.logInfo(this@CoreModuleThings, "Ignoring dongle plugin change push: Dongle is already in the same plugged in state: $plugged")
                // Leaves only the apply block. apply still returns the non-null device, so the
                // warning after the elvis is not logged and the reload below still runs.
                return@apply
            }
            isPluggedIn = plugged

            // clear previous state if unplugged
            if (!plugged) {
                carThing.coreInternalAspect().setCurrentState(unknown)
            }

            persist()
        } ?: RydLog.logWarning(this, "Ignoring dongle plugin change push: Missing device in car thing.")
        reloadCarThing(carThing.id)
    }

    /**
     * Each container is reloaded only when no request for it is running and its data is old
     * enough. The old data is set on the car right away and is not replaced by the reload here.
     */
    private fun applyCachedData(thing: CarThing) {
        val thingInternal = thing.coreInternalAspect()
        val thingId = thing.id

        run _run@{
            val featureContainer = featuresControl.containers.getOrPut(thingId) { ThingFeaturesContainer(thingId) }
            if (featureContainer.runningRequests <= 0) {
                val currentTime = System.currentTimeMillis()
                // 300000 ms is five minutes. A container whose fetchTimeStamp is still zero always
                // passes this check.
                if (currentTime - featureContainer.fetchTimeStamp > 300000L) {
                    featuresControl.loadFeatures(featureContainer, null)
                }
            }
            thingInternal.setFeatures(featureContainer.featureData)
        }

        run _run@{
            val statusContainer = statusControl.containers.getOrPut(thingId) { ThingStatusContainer(thingId) }
            if (statusContainer.runningRequests <= 0) {
                val currentTime = System.currentTimeMillis()
                // Status data goes stale after 60000 ms, one minute, which is sooner than feature
                // data.
                if (currentTime - statusContainer.fetchTimeStamp > 60000L) {
                    statusControl.loadThingStatus(statusContainer, null)
                }
            }
            thingInternal.setStatus(statusContainer.statusData)
        }
    }

    /**
     * These loaders only start a coroutine on the repository's scope; the repository reports
     * results to the given listener or control.
     */
    fun loadCostStatistics(thingId: String, listener: LoadCostStatisticsListener) {
        val thingsRepository = thingsRepository
        val scope = thingsRepository.scopeProvider.scope
        scope.launch {
            thingsRepository.loadCostStatistics(thingId, listener)
        }
    }

    fun loadDtcs(thingId: String, control: DtcsControl) {
        val thingsRepository = thingsRepository
        val scope = thingsRepository.scopeProvider.scope
        scope.launch {
            thingsRepository.loadDtcs(thingId, control)
        }
    }

    fun loadThingStatistics(thingId: String, listener: CoreModuleThingStatistics) {
        val thingsRepository = thingsRepository
        val scope = thingsRepository.scopeProvider.scope
        scope.launch {
            thingsRepository.loadThingStatistics(thingId, listener)
        }
    }

    fun loadThingStatisticsWeekly(thingId: String, listener: CoreModuleThingStatistics) {
        val thingsRepository = thingsRepository
        val scope = thingsRepository.scopeProvider.scope
        scope.launch {
            thingsRepository.loadThingStatisticsWeekly(thingId, listener)
        }
    }

    /**
     * Rebuilds both container maps from storage, keyed by thingId. A missing stored array gives an
     * empty map, and with duplicate ids the last one wins.
     */
    override fun start() {
        run _run@{
            featuresControl.containers.clear()
            featuresControl.containers.putAll(
                (featuresControl.storage.readObject(Array<ThingFeaturesContainer>::class.java, "thingFeatureDetails") as Array<ThingFeaturesContainer>?)
                    ?.associate {
                        it.thingId to it
                    } ?: mapOf()
            )
        }

        run _run@{
            statusControl.containers.clear()
            statusControl.containers.putAll(
                (statusControl.storage.readObject(Array<ThingStatusContainer>::class.java, "thingStatusData") as Array<ThingStatusContainer>?)?.associate {
                    it.thingId to it
                } ?: mapOf()
            )
        }

        // The stored id may no longer belong to the account; selectDefaultCar checks that next.
        currentCarId = storage.getString("curCar")
        selectDefaultCar()
    }

    /**
     * Writes nothing to storage itself: it resets cachedState and makes every registered car thing
     * listener visit again.
     */
    fun persist() {
        cachedState = null
        registry.carThingListeners.visitAll(registry.carThingVisitor)
    }

    /**
     * CarPatchDto is one shared object, so this sends whatever fields were set on it before, for
     * example the vehicle id set by the configuration overload.
     */
    fun submitPatch(carThingId: String, listener: WeakReference<PatchCarThingRequestListener>) {
        val thingsRepository = thingsRepository
        val patchTask = PatchCarJob(
            thingId = carThingId,
            listener = listener,
            core = core,
            thingsRepository = thingsRepository
        )
        patchTask.thingsRepository.patchCarThing(patchTask.thingId, CarPatchDto, patchTask)

        // The patch is applied to the cached car right after the request starts, without waiting
        // for the server's answer, so listeners see the new values at once.
        val carThing = patchTask.core.things.getCarThing(patchTask.thingId)
        if (carThing == null) {
            RydLog.logWarning("Can not preset patch data for missing car!")
        } else {
            CarPatchDto.apply(carThing)
            patchTask.core.things.persist()
        }
    }

    /**
     * Keeps the restored id when the core still lists it. Otherwise it picks the first listed id
     * that is already cached, and as a last step the last listed id, which setCurrentCar accepts
     * only once that car is cached. For example, ids a, b, c with only b cached select b.
     */
    private fun selectDefaultCar() {
        val ids = core.carThingIds
        if (ids.contains(currentCarId)) {
            return
        }

        // firstOrNull stops at the first cached id, so getCarThing only triggers fetches for the
        // uncached ids it checks before that one.
        ids.firstOrNull { id -> getCarThing(id) != null }?.let { id ->
            setCurrentCar(id)
            return
        }

        ids.lastOrNull()?.let { id ->
            setCurrentCar(id)
        }
    }

    /**
     * Ignores a null or empty id. Callbacks arrive on the main dispatcher, where the cache map is
     * written.
     */
    fun loadCarThing(listener: LoadCarThingListener? = null, id: String?) {
        if (id.isNullOrEmpty()) {
            RydLog.logDebug(this, "Not fetching CarThing update: Missing id")
            return
        }

        fetchingCarThing = true

        val thingsRepository = thingsRepository
        val requestListener =
            RequestCarThingListener(
                things = this,
                listener = listener
            )
        // The scheduler is kept in the repository per id, which lets getCarThing check whether
        // this request is still pending.
        val scheduler = thingsRepository.carThingCache[id] ?: SingleRequestScheduler<CarThing>()
        thingsRepository.carThingCache[id] = scheduler
        scheduler.request(
            thingsRepository.scopeProvider.scope,
            Dispatchers.Main,
            CarThingLoadCallback(requestListener, id),
            { thingsRepository.loadCarThingBody(id) }
        )
    }

    /**
     * A null id becomes an empty string. An id that is not cached is refused, so a car can only
     * become current after it has been loaded.
     */
    private fun setCurrentCar(carThingId: String?) {
        val newId = carThingId ?: ""
        if (newId == currentCarId) {
            return
        }

        if (!carThings.containsKey(newId)) {
            RydLog.logWarning(
                this,
                "Will not switch current car to $newId: No car with that id found (Not yet loaded?)."
            )
            return
        }

        currentCarId = newId
        RydLog.logInfo(this, "Current car id changed to $newId")
        storage.putString("curCar", currentCarId, true)
        persist()
    }

    /**
     * If the current id is at index 0 or not listed, the start index is 0.
     */
    fun switchCar(direction: Int) {
        val carIds = core.carThingIds
        // drop(1) keeps the original indices from withIndex, so it only skips the first element
        // from the search.
        var index = carIds
            .withIndex()
            .drop(1)
            .find { it.value == currentCarId }
            ?.index ?: 0

        // Positive modulo hack...
        index = (index + direction + carIds.size) % carIds.size

        setCurrentCar(carIds[index])
    }

    /**
     * The listener is held only weakly, so the caller must keep its own reference to it or it may
     * never be called.
     */
    fun patchCarThing(carThingId: String, listener: PatchCarThingRequestListener) {
        val listenerRef = WeakReference(listener)
        submitPatch(carThingId, listenerRef)
    }

    /** Sets the car's vehicle configuration (the chosen vehicle id) and patches the car. */
    fun patchCarThing(carThingId: String, configurationId: Long, listenerRef: WeakReference<PatchCarThingRequestListener>) {
        // Writes into the shared CarPatchDto before submitting, so the value also stays there for
        // later patches.
        CarPatchDto[YmmeFieldDto.VEHICLE_ID] = configurationId.toString()
        submitPatch(carThingId, listenerRef)
    }

    /**
     * Pairs the dongle with the given code halves to the car of the current account. The module
     * applies the result; the caller's listener is held weakly.
     */
    fun pairDongle(dongleId: String?, pass: String?, carThingId: String, listener: PairDongleRequestListener) {
        // Uses the account id of the user's first account, or an empty string when there is none.
        val body = PairDongleRequestBodyDto(dongleId, pass, core.userModule.user?.accounts?.firstOrNull()?.accountId ?: "", carThingId)
        pairingRepository.pairDongle(body, PairDongleLocalStrongListener(WeakReference(listener), this))
    }


    /**
     * Same as refreshCarThing without a listener.
     */
    fun reloadCarThing(carThingId: String) {
        refreshCarThing(carThingId = carThingId)
    }

    companion object {
        const val INITIAL_VERSION = 0

        /**
         * Mutable, and a new value only affects entries stored after the change. Two minutes is
         * 120000 ms.
         */
        var CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(2)
    }
}
