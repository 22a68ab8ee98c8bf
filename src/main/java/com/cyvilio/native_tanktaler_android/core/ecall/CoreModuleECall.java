/*
 * Runs the e-call feature's setup and activation flows against the car thing, the user and the
 * backend services. createSetupSession builds an ECallSetupSession from the stored car and user.
 * An ECallSetupMasterJob then walks a queue of AECallSetupJob subclasses one at a time: each job's
 * succeed() calls runNextJob() again, and fail() reports to the listener and ends the chain. The
 * remaining handlers turn trigger and activation API responses into log entries or UI updates.
 * init must run first, because it fills the core, things and service fields that every job reads.
 */
package com.cyvilio.native_tanktaler_android.core.ecall;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.location.Location;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.common.api.RestClientFactory;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.add_driver.AddDriverDataService;
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.model.Driver;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.DriverJava;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody;
import com.cyvilio.native_tanktaler_android.core.model.user.AddressPatch;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch;
import com.cyvilio.native_tanktaler_android.core.requests.CommConstants;
import com.cyvilio.native_tanktaler_android.core.requests.LoadCarThingRequest;
import com.cyvilio.native_tanktaler_android.core.requests.PatchCarThingRequest;
import com.cyvilio.native_tanktaler_android.core.requests.RemoveDriverRequest;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.networking.ApiResponse;
import com.cyvilio.native_tanktaler_android.networking.ECallAPIService;
import com.cyvilio.native_tanktaler_android.view.ecall.XCallFragment;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayDeque;
import java.util.Queue;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Core module that keeps the current setup session and the REST services used by the setup jobs;
 * the inner job classes are non-static so that they can reach these fields.
 */
public class CoreModuleECall implements ICoreModule {
    public Core                  core;
    public CoreModuleThings      things;
    /**
     * Null until createSetupSession succeeds, and reset to null when it fails.
     */
    public ECallSetupSession     setupSession;
    public ECallAPIService       ecallApi;
    public AddDriverDataService  addDriverService;
    public AssistDataService     assistDataService;

    @Override
    public void init(CoreModuleDependencies dependencies) {
        this.core = dependencies.core;
        this.things = dependencies.things;

        // Services come from the RestClientFactory registered with Koin, so they exist only after
        // init has run.
        RestClientFactory restClientFactory = KoinJavaComponent.get(RestClientFactory.class);

        ecallApi          = restClientFactory.createService(ECallAPIService.class);
        addDriverService  = restClientFactory.createService(AddDriverDataService.class);
        assistDataService = restClientFactory.createService(AssistDataService.class);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    /* --- Business Logic --- */

    /**
     * Creates a new ECallSetupSession.
     */
    public void createSetupSession(String carThingId) {
        // Both the car and the user must be present, otherwise the session is cleared instead of
        // keeping one for an earlier car.
        final CarThing carToEdit = this.things.getCarThing(carThingId);

        if (carToEdit == null) {
            RydLog.logError(this, "Can not create setup session: Car missing!");
            this.setupSession = null;
            return;
        }

        final User user = this.core.userModule.user;

        if (user == null) {
            RydLog.logError(this, "Can not create setup session: User missing!");
            this.setupSession = null;
            return;
        }

        // The session is built from the car and user as they are now, and later edits are measured
        // against that state.
        this.setupSession = new ECallSetupSession(carToEdit, user);
    }

    /**
     * Only logs the outcome of an e-call trigger; it returns Unit.INSTANCE so that it can serve as
     * a callback expecting a Kotlin Unit result.
     */
    public Unit handleEcallTriggerResponse(String carId, Location l, ApiResponse response) {

        if (response instanceof ApiResponse.ApiErrorResponse) {
            RydLog.logError(this, "Error triggering E-CALL for car " + carId + " with location: " + l);
        } else {
            RydLog.logDebug(this, "Success triggering E-CALL for car " + carId + " with location: " + l);
        }

        return Unit.INSTANCE;
    }

    /**
     * Same as the e-call handler, but for B-CALL triggers; any response that is not an
     * ApiErrorResponse is logged as success.
     */
    public Unit handleBcallTriggerResponse(String carId, Location l, ApiResponse response) {

        if (response instanceof ApiResponse.ApiErrorResponse) {
            RydLog.logError(this, "Error triggering B-CALL for car " + carId + " with location: " + l);
        } else {
            RydLog.logDebug(this, "Success triggering B-CALL for car " + carId + " with location: " + l);
        }

        return Unit.INSTANCE;
    }

    /**
     * The listener is cast to XCallFragment, so any non-null listener passed here must be one. On
     * success the car thing is reloaded before the activating overlay is hidden.
     */
    public Unit handleActivationResponse(IEcallActivateDeactivateListener listener, String carId, ApiResponse response) {
        if (response instanceof ApiResponse.ApiErrorResponse) {
            if (listener != null) ((XCallFragment) listener).onActivationFailed();
        } else {
            core.thingLoader.loadCarThing(carId, new LoadCarThingRequest.ILoadCarThingListener() {
                @Override
                public void handleLoadCarThingError() {
                    if (listener != null) {
                        ((XCallFragment) listener).onActivationFailed();
                        core.thingLoader.loadCarThing(carId, null);
                    }
                }

                // Hiding the overlay is the only success action; the overlay may be null, for
                // example when the fragment's view no longer exists.
                @Override
                public void handleLoadCarThingSuccess(String thingId, CarThing carThing) {
                    if (listener != null) {
                        View overlay = ((XCallFragment) listener).activatingDeactivatingOverlay;
                        if (overlay != null) overlay.setVisibility(View.GONE);
                    }
                }
            });
        }

        return Unit.INSTANCE;
    }

    /* --- Listener Interface --- */

    public interface IECallSetupListener {
        void onSetupFailed();
        void onSetupComplete();
    }

    /**
     * Empty marker type; handleActivationResponse relies on the concrete XCallFragment behind it.
     */
    public interface IEcallActivateDeactivateListener {

    }


    /**
     * Builds the fixed job order: patch car, remove drivers, add driver, patch user, and patch
     * feature only when sendActivateRequest is true. The constructor does not start anything, so
     * the caller must call runNextJob once to begin.
     */
    public class ECallSetupMasterJob {
        public final IECallSetupListener listener;
        public final Queue<AECallSetupJob> jobs;

        public ECallSetupMasterJob(IECallSetupListener listener, ECallSetupSession session, boolean sendActivateRequest) {
            this.listener = listener;

            this.jobs = new ArrayDeque<>();
            this.jobs.add(new SetupJobPatchCar(this, session));
            this.jobs.add(new SetupJobRemoveDrivers(this, session));
            this.jobs.add(new SetupJobAddDriver(this, session));
            this.jobs.add(new SetupJobPatchUser(this, session));

            if (sendActivateRequest) {
                this.jobs.add(new SetupJobPatchFeature(this, session));
            }


        }

        /**
         * Jobs are polled, so each job is taken off the queue when it is looked at. A job whose
         * canExecute is false is dropped and never retried. For example, with no car changes and
         * no drivers, the first two jobs are discarded and the add-driver job runs next.
         */
        public void runNextJob() {
            AECallSetupJob next;

            while (!this.jobs.isEmpty()) {
                next = this.jobs.poll();

                if (next.finished) {
                    continue;
                }
                if (next.canExecute()) {
                    RydLog.logDebug(this, "Executing job: " + next);
                    // Returns right after starting one job; that job's succeed() re-enters this
                    // method to move on, so jobs run one after another and never in parallel.
                    next.execute();
                    return;
                }
            }

            // If we are here, all jobs are done.
            RydLog.logDebug(this, "Ecall setup master job done!");
            // Reached only when the queue empties without a job starting or stopping the chain. A
            // failing job calls onSetupFailed instead, and this line is never reached for that
            // run.
            this.listener.onSetupComplete();
        }
    }

    /**
     * Base class for one setup step. Subclasses report through fail() or succeed() exactly once,
     * and finished lets late callbacks see that the step is already settled.
     */
    public abstract class AECallSetupJob {
        public boolean finished = false;

        public final ECallSetupMasterJob masterJob;
        public final ECallSetupSession   session;

        public abstract void execute();
        public abstract boolean canExecute();

        public AECallSetupJob(ECallSetupMasterJob masterJob, ECallSetupSession session) {
            this.masterJob = masterJob;
            this.session   = session;
        }

        /**
         * Marks the step done and notifies failure; jobs still queued are left untouched and never
         * run.
         */
        public final void fail() {
            this.finished = true;
            this.masterJob.listener.onSetupFailed();
        }

        /**
         * Marks the step done and hands control back to the master job, which starts the next
         * executable job.
         */
        public final void succeed() {
            this.finished = true;
            this.masterJob.runNextJob();
        }
    }

    public class SetupJobPatchFeature extends AECallSetupJob {
        public SetupJobPatchFeature(ECallSetupMasterJob masterJob, ECallSetupSession session) {
            super(masterJob, session);
        }

        @Override
        public void execute() {
            ECallAPIService ecallService = CoreModuleECall.this.ecallApi;
            final String thingId         = this.session.carThingId;

            // Sends the activate request for the session's car; any response that is not an
            // ApiErrorResponse counts as success.
            PlatformVersion.F0(ecallService.patchECallActive(thingId, PatchECallActiveRequestBody.Activate.INSTANCE), apiResponse -> {
                if (apiResponse instanceof ApiResponse.ApiErrorResponse) {
                    SetupJobPatchFeature.this.fail();
                } else {
                    SetupJobPatchFeature.this.succeed();
                }

                return Unit.INSTANCE;
            });
        }

        @Override
        public boolean canExecute() {
            // Always executable.
            return true;
        }
    }

    /**
     * Receives the patch result through the IPatchUserRequestListener callbacks, which end this
     * step.
     */
    public class SetupJobPatchUser extends AECallSetupJob implements CoreModuleUser.IPatchUserRequestListener {
        public SetupJobPatchUser(ECallSetupMasterJob masterJob, ECallSetupSession session) {
            super(masterJob, session);
        }

        @Override
        public void handlePatchUserSuccess() {
            this.succeed();
        }

        @Override
        public void handlePatchUserError() {
            this.fail();
        }

        /**
         * Skipped entirely when the session reports no user changes.
         */
        @Override
        public boolean canExecute() {
            return this.session.hasUserChanges();
        }

        @Override
        public void execute() {
            // The user is read again at execute time, because it may have gone away since the
            // session was created.
            final User user = CoreModuleECall.this.core.userModule.user;

            if (user == null) {
                RydLog.logError(this, "Can not complete ecall setup: User is missing!");
                this.fail();
                return;
            }

            // Names and phone come from the session's edited data, while the address is copied
            // from the stored user, so this patch leaves the address as it is.
            final AddressPatch addressPatch = AddressPatch.fromAddress(user.getAddress());
            final UserPatch userPatch       = new UserPatch(
                    this.session.userData.getFirstName(),
                    this.session.userData.getLastName(),
                    this.session.userData.getPhoneNumber(),
                    addressPatch
            );

            CoreModuleECall.this.core.userModule.patchUser(userPatch, this);
        }
    }

    public class SetupJobAddDriver extends AECallSetupJob {
        public SetupJobAddDriver(ECallSetupMasterJob masterJob, ECallSetupSession session) {
            super(masterJob, session);
        }

        /**
         * Runs only when the session has a second driver set.
         */
        @Override
        public boolean canExecute() {
            return this.session.secondDriver.isSet();
        }

        @Override
        public void execute() {
            // Repeats the canExecute check in case execute is called directly.
            if (!this.session.secondDriver.isSet()) return;

            AddDriverDataService service = CoreModuleECall.this.addDriverService;
            Driver driverToAdd           = new Driver(
                    this.session.secondDriver.getId(),
                    this.session.secondDriver.getFirstName(),
                    this.session.secondDriver.getLastName(),
                    this.session.secondDriver.getPhoneNumber(),
                    this.session.secondDriver.isPrimary()
            );

            // The callback sorts the response by type and routes it to onAddDriverError or
            // onAddDriverSuccess.
            PlatformVersion.F0(service.addDriver(this.session.carThingId, driverToAdd), response -> {
                if (response instanceof ApiResponse.ApiErrorResponse) {
                    onAddDriverError((ApiResponse.ApiErrorResponse) response);
                } else {
                    onAddDriverSuccess();
                }

                return Unit.INSTANCE;
            });


        }

        public void onAddDriverError(ApiResponse.ApiErrorResponse errorResponse) {
            RydLog.logError(this, "Error while adding a second driver: " + errorResponse.errorMessage);
            super.fail();
        }

        public void onAddDriverSuccess() {
            RydLog.logInfo(this, "Success adding second driver: ");
            super.succeed();
        }
    }

    /**
     * Removes every driver currently on the car before the add-driver step runs; pendingRemovals
     * counts the requests still outstanding.
     */
    public class SetupJobRemoveDrivers extends AECallSetupJob implements RemoveDriverRequest.IRemoveDriverRequestListener {
        public int pendingRemovals = 0;

        public SetupJobRemoveDrivers(ECallSetupMasterJob masterJob, ECallSetupSession session) {
            super(masterJob, session);
        }

        @Override
        public boolean canExecute() {
            // With no car, or with an empty driver list, there is nothing to remove and the step
            // is skipped.
            final CarThing car = CoreModuleECall.this.things.getCarThing(this.session.carThingId);
            return (car != null && car.getDrivers().length > 0);
        }

        @Override
        public void execute() {
            final CarThing car = CoreModuleECall.this.things.getCarThing(this.session.carThingId);

            if (car == null) {
                RydLog.logError(this, "CarThing no longer avaliable, failing update!");
                this.fail();
                return;
            }

            for (DriverJava driver : car.getDrivers()) {
                // Drivers whose id StringUtils.isEmpty flags cannot be removed; they are logged
                // locally and to the backend, and they are not counted.
                if (StringUtils.isEmpty(driver.getId())) {
                    RydLog.logWarning(this, "Driver has no ID! Investigate!");
                    Core.instance.sendLog("driverIdNull_" + car.getId(), "Driver with ID=null for thing: " + car.getId(), CommConstants.SendLog.SendLogTrigger.WARNING);
                } else {
                    this.pendingRemovals++;

                    // Each removal reports back to this job; the request is posted to the
                    // scheduler's handler rather than run inline.
                    RemoveDriverRequest removeDriverRequest = new RemoveDriverRequest(this.session.carThingId, driver.getId(), this);
                    CoreRequestScheduler scheduler = CoreModuleECall.this.core.requestScheduler;
                    scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, removeDriverRequest));
                }

            }

            // When every driver lacked an id, no callback will ever arrive, so the step succeeds
            // here. For example, 3 drivers with 1 missing an id gives pendingRemovals = 2.
            if (this.pendingRemovals == 0) {
                this.succeed();
            }
        }

        @Override
        public void handleDriverRemoveSuccess() {
            // Callbacks that arrive after an earlier failure or completion are ignored, so the
            // master job is never advanced twice.
            if (this.finished) return;

            this.pendingRemovals--;

            // Continuing the example, the second success brings the count from 1 to 0 and
            // completes the step.
            if (this.pendingRemovals < 1) {
                this.succeed();
            }
        }

        @Override
        public void handleDriverRemoveError(VolleyError error) {
            // The first removal error fails the whole setup; later callbacks then hit the finished
            // guard.
            if (this.finished) return;

            this.fail();
        }
    }

    /**
     * Builds its patch once, in the constructor, from differences between the session's original
     * and edited car. Session edits made after the master job is constructed are therefore not
     * sent.
     */
    public class SetupJobPatchCar extends AECallSetupJob implements PatchCarThingRequest.IPatchCarRequestListener {
        public final PatchCarThingRequest patchRequest;

        public SetupJobPatchCar(ECallSetupMasterJob masterJob, ECallSetupSession session) {
            super(masterJob, session);

            this.patchRequest = new PatchCarThingRequest(session.carThingId, this);

            // A field is added only when PlatformVersion.y returns false for its original and
            // edited values; the same pattern covers model, color, VIN and licence plate.
            if (!PlatformVersion.y(session.originalCar.make, session.editedCar.make)) {
                patchRequest.setYmmeFieldToPatch(PatchCarThingRequest.CarPatch.YmmeField.MAKE, session.editedCar.make);
            }

            if (!PlatformVersion.y(session.originalCar.model, session.editedCar.model)) {
                patchRequest.setYmmeFieldToPatch(PatchCarThingRequest.CarPatch.YmmeField.MODEL, session.editedCar.model);
            }

            // Year is compared with != and sent as text, for example 2019 becomes "2019".
            if (session.originalCar.year != session.editedCar.year) {
                patchRequest.setYmmeFieldToPatch(PatchCarThingRequest.CarPatch.YmmeField.YEAR, Integer.toString(session.editedCar.year));
            }

            if (!PlatformVersion.y(session.originalCar.color, session.editedCar.color)) {
                patchRequest.setYmmeFieldToPatch(PatchCarThingRequest.CarPatch.YmmeField.COLOR, session.editedCar.color);
            }

            if (!PlatformVersion.y(session.originalCar.vin, session.editedCar.vin)) {
                patchRequest.setYmmeFieldToPatch(PatchCarThingRequest.CarPatch.YmmeField.VIN, session.editedCar.vin);
            }

            // The licence plate is set as a car field, while make, model, year, color and VIN are
            // set as YMME fields.
            if (!PlatformVersion.y(session.originalCar.licensePlate, session.editedCar.licensePlate)) {
                patchRequest.setCarFieldToPatch(PatchCarThingRequest.CarPatch.CarField.LICENSE_PLATE, session.editedCar.licensePlate);
            }
        }

        /**
         * With no differing field, the request has no patch data and the step is skipped.
         */
        @Override
        public boolean canExecute() {
            return this.patchRequest.hasPatchData();
        }

        @Override
        public void handlePatchCarSuccess() {
            this.succeed();
        }

        @Override
        public void handlePatchCarError() {
            this.fail();
        }

        @Override
        public void execute() {
            // The result arrives later through handlePatchCarSuccess or handlePatchCarError on
            // this job.
            CoreModuleECall.this.core.executeRequest(this.patchRequest);
        }
    }
}
