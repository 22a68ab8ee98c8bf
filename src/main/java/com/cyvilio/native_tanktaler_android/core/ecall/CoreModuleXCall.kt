/*
 * Runs the XCall operations for one car: turning ECall on or off, sending breakdown (B-Call) and
 * emergency (M-Call) requests with the current location, and building a setup session from a
 * cached car and the logged-in user. init() must run first, because it fills the lateinit fields
 * from the module dependencies and from Koin. Until start() creates the coroutine scope, every
 * launching method silently does nothing. stop() cancels running work and then creates a fresh
 * scope right away, so later calls still run. Results reach a weakly held listener or only the
 * log.
 */
package com.cyvilio.native_tanktaler_android.core.ecall

import com.cyvilio.location.provider.FineLocation
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.things.ThingsRepository
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.ryd.utils.RydLog
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * CoreModule that handles XCall-API routes.
 * Usually ECall methods go here.
 */
class CoreModuleXCall : ICoreModule, KoinComponent {

    private lateinit var core: Core
    private lateinit var moduleThings: CoreModuleThings

    // Koin injects
    private lateinit var fineLocationProvider: FineLocationProvider
    private lateinit var xCallRepository: XCallRepository
    private lateinit var thingsRepository: ThingsRepository

    /**
     * Current setup session
     */
    var setupSession: ECallSetupSession? = null


    // Coroutine Vars
    private var scope: CoroutineScope? = null

    override fun init(dependencies: CoreModuleDependencies) {
        core = dependencies.core
        moduleThings = dependencies.things

        // These Koin lookups are resolved by type, so the order of the three calls does not
        // matter.
        xCallRepository = get()
        thingsRepository = get()
        fineLocationProvider = get()
    }

    override fun start() {
        createScope()
    }

    /**
     * Stops to CoreModuleXCall by stopping the underlying coroutine scope.
     * Calls - even those started before stop() has been called - will be canceled.
     */
    override fun stop() {
        // Cancelling the scope's SupervisorJob also cancels every coroutine launched in it,
        // including calls that are already in flight.
        scope?.cancel("CoreModuleXCall coroutine canceled : User logged out!")
        // The scope is replaced at once, so calls made after stop() launch normally instead of
        // being dropped.
        createScope()
    }

    /**
     * Running coroutines are not touched here; only stop() cancels them.
     */
    override fun destroy() {
        // N/A
    }

    // ----------------------

    /**
     * Activates adn Deactivates XCall for a given car
     */
    fun activateDeactivateECall(thingId: String, body: PatchECallActiveRequestBody, listener: IECallActivateDeactivateListener?) {

        // weak ref to the listener
        val wListener = listener?.let { WeakReference(it) }

        // If start() was never called, scope is null, nothing launches and the listener is never
        // notified.
        scope?.launch {
            val result = xCallRepository.patchECallActive(thingId, body)

            if (result) {
                // A successful patch is followed by a reload of the car, so the cached CarThing
                // shows the new ECall state before onSuccess fires. If that reload fails,
                // onFailure is reported even though the patch succeeded.
                core.things.refreshCarThing(object : LoadCarThingListener {

                    override fun onLoadFailed() {
                        // Because the listener is held only weakly, a listener that has been
                        // collected by now is skipped without notice.
                        wListener?.get()?.onFailure()
                    }

                    override fun onCarThingLoaded(thing: CarThing, thingId: String) {
                        wListener?.get()?.onSuccess()
                    }

                }, thingId)

            } else {
                wListener?.get()?.onFailure()
            }
        }
    }

    // ----------------------

    private fun createScope() {
        // SupervisorJob keeps one failing call from cancelling its siblings or the scope. Work
        // runs on Main unless it is moved off explicitly.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName("CoreModuleXCallCoroutine"))
    }

    /**
     * Creates an active [ECallSetupSession] for a given car that saved within this CoreModule.
     */
    fun createSetupSession(thingId: String) {
        // Make sure thingId has a CarThing
        val car = moduleThings.getCarThing(thingId)
        // On either failed check, any earlier session is cleared so that a stale car or user is
        // not kept.
        if (car == null) {
            RydLog.logError(this, "Can not create setup session: Car missing!")
            this.setupSession = null
            return
        }

        // Make sure we have a User
        val user = core.userModule.user
        if (user == null) {
            RydLog.logError(this, "Can not create setup session: User missing!")
            this.setupSession = null
            return
        }

        // We have both ThingId, CarThing and User here, create setup session.
        this.setupSession = ECallSetupSession(car, user)
    }

    /**
     * Trigger a Breakdown-Call (B-Call)
     */
    fun triggerBreakdownCall(thingId: String) {
        // The outer coroutine only fetches the location. The request itself is launched on the
        // current scope field, not as a child of this coroutine.
        scope?.launch requestLocation@{

            val location = fineLocationProvider.getCurrentLocation()

            // Inside launch, this is the coroutine's scope, so the log tag is the coroutine and
            // not the module.
            RydLog.logInfo(this, "TRIGGERING B-CALL for car $thingId with location: $location")

            scope?.launch triggerBCall@{

                // The repository call runs on the IO dispatcher, and the result is checked back on
                // Main.
                val success = withContext(Dispatchers.IO) {
                    xCallRepository.assistBCall(thingId, location)
                }

                if (success) {
                    RydLog.logInfo(this@triggerBCall, "Success triggering B-CALL for car $thingId with location: $location")
                } else {
                    RydLog.logError(this@triggerBCall, "Error triggering B-CALL for car $thingId with location: $location")
                }
            }
        }
    }

    /**
     * Trigger an Emergency Call (M-Call)
     */
    fun triggerEmergencyCall(thingId: String) {
        // This follows the same two-step flow as triggerBreakdownCall but sends the request
        // through assistMCall.
        scope?.launch requestLocation@{

            val location = fineLocationProvider.getCurrentLocation()

            RydLog.logInfo(this, "TRIGGERING M-CALL for car $thingId with location: $location")

            scope?.launch triggerMCall@{

                val success = withContext(Dispatchers.IO) {
                    xCallRepository.assistMCall(thingId, location)
                }

                if (success) {
                    RydLog.logInfo(this@triggerMCall, "Success triggering M-CALL for car $thingId with location: $location")
                } else {
                    RydLog.logError(this@triggerMCall, "Error triggering M-CALL for car $thingId with location: $location")
                }
            }
        }
    }
}
