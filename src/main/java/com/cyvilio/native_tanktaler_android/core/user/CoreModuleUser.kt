/*
 * Keeps the logged-in user: start restores the copy stored under "user" and pulls a fresh one from
 * the server, and setUser stores each new copy, notifies the registry's user listeners and
 * persists it. Edits such as patches, location names, avatars and the cable order run on a
 * coroutine scope that stop cancels and recreates, so work launched before stop is dropped. init
 * must run before start, because it sets core and the repositories. Location-name removals report
 * back through this class's own RemoveLocationNameListener methods, which clear names from loaded
 * events and notify the event listeners.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.model.AutoSuggestion
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.events.EventRepository
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.core.model.Location
import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.model.user.AddressPatch
import com.cyvilio.native_tanktaler_android.core.model.user.AssignNameToLocationBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.RemoveLocationNameBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.TaxInfoPatch
import com.cyvilio.native_tanktaler_android.core.model.user.UpdatePreferenceRequestMapper
import com.cyvilio.native_tanktaler_android.core.model.user.User
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.shop.ShopItemsRepository
import com.cyvilio.native_tanktaler_android.core.user.base.removeLocationName.RemoveLocationNameListener
import com.cyvilio.native_tanktaler_android.core.user.base.updatePreferences.UpdatePreferencesListener
import com.cyvilio.native_tanktaler_android.feature.profile.common.util.ProfileImageListener
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Provides access to:
 * - [User] details
 * - changing user picture
 */
class CoreModuleUser : ICoreModule, UpdatePreferencesListener, RemoveLocationNameListener, KoinComponent {

    interface IAssignLocationNameListener {
        fun onAssignSucceeded()
        fun onAssignFailed()
    }

    /**
     * patchUser holds these callbacks only through a WeakReference, so a caller must keep its own
     * reference or the result is lost.
     */
    interface IPatchUserRequestListener {
        fun onPatchSucceeded()
        fun onPatchFailed()
    }

    /**
     * Result of orderCable; skipOrderCable reports success without sending any request.
     */
    interface IOrderCableListener {
        fun onOrderCableSuccess()
        fun onOrderCableFailed()
    }

    private lateinit var usersRepository: UsersRepository

    private lateinit var shopItemsRepository: ShopItemsRepository

    private lateinit var eventRepository: EventRepository

    lateinit var core: Core

    /** Suggestions from the last /autocompletions load, shown until a fresh load answers. */
    @JvmField var autoSuggestions: Array<AutoSuggestion>? = emptyArray()

    /**
     * This is null until start or stop creates it, and every launch goes through ?., so a call
     * made before start sends nothing.
     */
    private var scope: CoroutineScope? = null

    var user: User? = null
        private set

    private fun createScope() {
        // SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Main
        // makes the listener callbacks inside launches run on the main thread.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName("CoreModuleUserCoroutine"))
    }

    override fun destroy() {
    }

    override fun start() {
        createScope()

        // Restores the last persisted user (the "user" key that setUser writes) so data is there
        // before the network answers, while it is the session's logged-in user.
        user = core
            .storage.readObjectByClass("user", User::class.java)?.takeIf { it.id == Session.authData.loggedInUserId }

        pullUserUpdate()
    }

    override fun stop() {
        user = null
        // Cancelling drops pending requests of the old session, and the new scope lets later calls
        // launch again.
        scope?.cancel(CancellationException("CoreModuleUser coroutine canceled : User logged out!"))
        createScope()
    }

    override fun init(dependencies: CoreModuleDependencies) {
        core = dependencies.core
        // Koin resolves the repositories here, and these lateinit fields must be set before start
        // or any request.
        usersRepository = get()
        shopItemsRepository = get()
        eventRepository = get()
    }

    /**
     * Drops the user's cached server copy by pulling it afresh (after pairing the user's things
     * change); onDone runs once the pull is launched.
     */
    fun clearUserCache(onDone: (() -> Unit)?) {
        pullUserUpdate()
        onDone?.invoke()
    }

    fun pullUserUpdate() {
        // Without a cached user, the session's logged-in user is loaded.
        val localUser = user?.id ?: Session.authData.loggedInUserId ?: return
        if (localUser.isEmpty()) return

        scope?.launch {
            val serverUser = usersRepository.loadUser(localUser)

            val dto = serverUser
            // A loaded user without localization is ignored, so the current user stays as it was.
            if (dto != null && dto.localization != null) {
                setUser(User(dto))
            }
        }
    }

    /**
     * Orders the extension cable for the current car: the user's name and shipping address are
     * patched first, then OrderCableJob buys the cable and reloads the car.
     */
    fun orderCable(
        listener: IOrderCableListener,
        firstName: String, lastName: String, street: String, houseNumber: String,
        zip: String, city: String, countryCode: String, vatNumber: String,
    ) {
        // Phone number and street2 are taken from the current user, or are empty strings when
        // there is none, and an empty VAT number is sent as null.
        val patch = UserPatch(
            firstName, lastName, user?.phoneNumber ?: "",
            AddressPatch(houseNumber, street, city, zip, user?.address?.street2 ?: "", countryCode),
            TaxInfoPatch(vatNumber.ifEmpty { null }, countryCode),
        )
        // Without a current car the listener fails at once and no patch is sent.
        val thingId = core.things.currentCarId ?: return listener.onOrderCableFailed()
        // Held here while it runs: patchUser keeps its listener only weakly.
        orderCableJob = OrderCableJob(core, shopItemsRepository, patch, thingId, listener)
        patchUser(patch, orderCableJob)
    }

    private var orderCableJob: OrderCableJob? = null

    /** Goes on without a cable: nothing is ordered, the flow continues as after an order. */
    fun skipOrderCable(listener: IOrderCableListener) {
        TTHandler().post { listener.onOrderCableSuccess() }
    }

    fun patchUser(
        userPatch: UserPatch,
        requestListener: IPatchUserRequestListener?
    ) {
        // If the listener is garbage-collected before the request ends, no callback fires.
        val requestListenerWeakReference = WeakReference(requestListener)

        val localUser = user ?: run {
            RydLog.logError(this, "Can not send user data! User is missing!")
            requestListener
                ?.let {
                    // With no user, the failure is posted through TTHandler instead of being
                    // invoked directly.
                    TTHandler().postDelayed({ requestListenerWeakReference.get()?.onPatchFailed() }, 10L)
                }
            return
        }

        scope?.launch {
            val patchedAlready = usersRepository.patchUser(localUser.id, userPatch)

            val listener = requestListenerWeakReference.get()

            if (patchedAlready) {
                // The patch is applied to the cached user object only after the server accepts it.
                userPatch.applyToUser(localUser)
                listener?.onPatchSucceeded()
            } else {
                listener?.onPatchFailed()
            }
        }
    }

    fun assignLocationName(eventId: String,
                           location: Location,
                           nickname: String,
                           listener: IAssignLocationNameListener?) {
        val localUser = user ?: run {
            RydLog.logError(this, "Missing user! Assigning of loc name aborted.")
            return
        }

        // Longitude comes first, then latitude: lon 13.4 and lat 52.5 give [13.4, 52.5].
        val geolocation: MutableList<Double> = ArrayList<Double>().apply {
            add(location.lon)
            add(location.lat)
        }

        val dto: AssignNameToLocationBodyDto = AssignNameToLocationBodyDto(name = nickname, eventId = eventId, loc = geolocation)
        // The name is added locally and the user listeners are notified before the server answers.
        localUser.addLocationName(nickname)
        core.registry.userListeners.visitAll(core.registry.userVisitor)

        scope?.launch {
            val assigned = usersRepository.assignLocationName(localUser.id, dto = dto)

            // On success the default filtered event list is reloaded, passing the current
            // eventsById count, so loaded events can show the new name.
            if (assigned) {
                listener
                    ?.onAssignSucceeded()

                // Reload eventsById when create a new location name
                core.events
                    .loadEvents(
                        core.events.getOrCreateFilteredList(EventFilter.DEFAULT),
                        null,
                        core.events.eventsById.count(),
                    ) { RydLog.logDebug("Success get event remaining () ") }
            } else {
                listener
                    ?.onAssignFailed()
            }
        }
    }

    fun removeLocationName(nickname: String?) {
        val localUser = user ?: let {
            RydLog.logError(this, "Missing user! Removing of loc name aborted.")
            return
        }

        // The name is removed locally first, and the server's answer reaches this class's
        // RemoveLocationNameListener methods, since it passes itself to the repository.
        localUser.removeLocationName(nickname)
        core.registry.userListeners.visitAll(core.registry.userVisitor)

        scope?.launch {
            usersRepository.removeLocationName(user!!.id,
                nickname!!,
                RemoveLocationNameBodyDto(),
                this@CoreModuleUser
            )
        }
    }

    fun removeNameFromLocation(
        locationId: String?,
        locationName: String?
    ) {
        // Unlike removeLocationName, the cached user is not changed here, and locationId is sent
        // as the body's eventId.
        if (user == null) {
            RydLog.logError(this, "Missing user! Removing of loc name aborted.")
            return
        }

        scope?.launch {
            usersRepository.removeLocationName(user!!.id,
                locationName!!,
                RemoveLocationNameBodyDto(eventId = locationId),
                this@CoreModuleUser
            )
        }
    }

    fun changeCarAvatar(
        thingId: String,
        carAvatar: CarAvatar?
    ) {
        val localUser = user ?: run {
            RydLog.logWarning(
                this,
                "This should be an extremely rare case only happening when logging in/out. Otherwise: This is a bug."
            )
            return
        }

        // The avatar is set on the cached user, the preferences are patched in the background, and
        // the user is persisted right away without waiting for the server.
        localUser.setThingAvatar(thingId, carAvatar)

        scope?.launch {
            usersRepository.patchPreferences(localUser.id, UpdatePreferenceRequestMapper.transform(localUser.getPreferences()), listener = this@CoreModuleUser)
        }

        core.storage.putObject("user", localUser, User::class.java, true)
    }

    fun changeUserAvatar(bytes: ByteArray, model: ProfileImageListener) {
        val localUser = user ?: return

        scope?.launch {
            val type = "image/*".toMediaType()
            val body: RequestBody = bytes.toRequestBody(type, offset = 0, bytes.size)
            val patchedAlready = usersRepository.changeAvatar(localUser.id, body)

            if (patchedAlready) {
                // On success the user is pulled again to get the new avatar data, and the listener
                // gets true without waiting for that pull.
                pullUserUpdate()
                model.onProfileImageChanged(true)
            } else {
                model.onProfileImageChanged(false)
            }
        }
    }

    fun setUser(serverUser: User) {
        user = serverUser
        // Listeners see the new user before it is persisted, and the stored copy is what start
        // restores.
        core.registry.userListeners.visitAll(core.registry.userVisitor)
        core.storage.putObject("user", user, User::class.java, true)
    }

    // UpdatePreferencesListener

    override fun onPreferencesUpdated() {
    }

    /**
     * Preference patch results are ignored, because changeCarAvatar has already changed and stored
     * the local copy.
     */
    override fun onPreferencesUpdateFailed() {
    }

    // RemoveLocationNameListener
    override fun onRemoveFailed(locationName: String) {
        RydLog.logWarning(this, "Name $locationName removal failed.")
    }

    /**
     * The name is cleared only from the event with this id, and then the event listeners are
     * notified.
     */
    override fun onRemoveFailedWithReason(eventId: String, locationName: String) {
        val eventById = core.events.eventsById[eventId]

        if (eventById != null) {
            CoreModuleEvents.clearTripLocationName(eventById, locationName)
            val registry = core.events.coreRegistry
            registry.eventListeners.visitAll(registry.eventDataVisitor)
        } else {
            RydLog.logWarning("Remove LocationName : Can not find event!")
        }
    }

    /**
     * After a removal succeeds, the user is reloaded, the name is cleared from every loaded event,
     * and the event listeners are notified once.
     */
    override fun onLocationNameRemoved(locationName: String) {
        pullUserUpdate()

        core.events.eventsById.values
            .forEach { it ->
                CoreModuleEvents.clearTripLocationName(it, canceledLocation = locationName)
            }

        val registry = core.events.coreRegistry
        registry.eventListeners.visitAll(registry.eventDataVisitor)
    }
}
