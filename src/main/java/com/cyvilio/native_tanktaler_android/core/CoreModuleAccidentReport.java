/*
 * Turns a car's accident report button url into a form url that carries a short-term token.
 * requestAccidentReportUrl registers the requester as a listener and looks up the car through the
 * things module. It then checks for the feature and a non-blank button url, and posts a
 * LoadShortTimeTokenRequest on the core request scheduler's handler. The
 * AccidentReportUrlCreationJob is that request's listener. With a token, it adds the token as the
 * token parameter and hands the url to every registered listener; when a check or the token load
 * fails, every registered listener hears of the failure.
 */
package com.cyvilio.native_tanktaler_android.core;

import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReport;
import com.cyvilio.native_tanktaler_android.core.requests.LoadShortTimeTokenRequest;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

/**
 * Opens the sponsor's accident report web form: the form's url (the car's accident report
 * feature) gets a short-term token (POST /auth/shortterm-token) so the form knows the user.
 */
public class CoreModuleAccidentReport implements ICoreModule {

    /**
     * The outcome of a url creation: either the finished url with its token, or failure when the
     * car, its feature, its button url or the token is missing.
     */
    public interface IAccidentReportUrlListener {
        void onAccidentReportUrl(String url);

        void onAccidentReportFailed();
    }

    public Core core;
    public CoreModuleThings thingsModule;
    /**
     * Shared by all jobs: each outcome goes to every listener here, not only to that job's
     * requester, so a listener may also hear outcomes of requests for other cars.
     */
    public final ListenerList<IAccidentReportUrlListener> listeners = new ListenerList<>();

    @Override
    public void init(final CoreModuleDependencies dependencies) {
        // requestAccidentReportUrl reads both core and thingsModule, so it must not run before
        // init.
        core = dependencies.core;
        thingsModule = dependencies.things;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    public void addListener(final IAccidentReportUrlListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final IAccidentReportUrlListener listener) {
        listeners.remove(listener);
    }

    /**
     * Creates the form url for the car: only a car whose accident report feature has a button url
     * gets a short-term token; the requester hears the outcome as a listener.
     */
    public void requestAccidentReportUrl(final String thingId, final IAccidentReportUrlListener requester) {
        // Registered before the checks so the requester also hears an early abort; nothing here
        // removes it afterwards, only removeListener does.
        addListener(requester);
        final AccidentReportUrlCreationJob job = new AccidentReportUrlCreationJob(thingId, requester);
        final CarThing thing = thingsModule.getCarThing(job.thingId);
        job.thing = thing;
        // A car the things module doesn't know and a car without the feature take the same abort
        // path.
        final CarThingFeatureAccidentReport report = thing == null ? null : thing.featuresAspect().accidentReportFeature();
        if (report == null) {
            RydLog.logWarning(job, "NOT creating accident report for thing with missing feature " + job.thingId);
            job.abort();
            return;
        }
        final String buttonUrl = report.getButtonUrl();
        // Null becomes empty and surrounding whitespace is trimmed, so a url of only spaces ends
        // up empty and is rejected below.
        job.buttonUrl = (buttonUrl == null ? "" : buttonUrl).trim();
        if (StringUtils.isEmpty(job.buttonUrl)) {
            RydLog.logWarning(job, "NOT creating accident report for sponsor with missing info button url " + job.thing);
            job.abort();
            return;
        }
        final CoreRequestScheduler scheduler = core.requestScheduler;
        // The token request is posted to the scheduler's handler, so its answer arrives later;
        // thing and buttonUrl are already set on the job by then, and handleShortTimeTokenLoaded
        // builds the url from buttonUrl.
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, new LoadShortTimeTokenRequest(job)));
    }

    /** One url creation for a car: the caller checks the car and sets thing and buttonUrl. */
    public class AccidentReportUrlCreationJob implements LoadShortTimeTokenRequest.ILoadShortTimeTokenRequestListener {
        public final String thingId;
        public final IAccidentReportUrlListener requester;
        public CarThing thing;
        /**
         * Trimmed and non-empty once the token request has been posted; the token is appended to
         * it.
         */
        public String buttonUrl;

        public AccidentReportUrlCreationJob(final String thingId, final IAccidentReportUrlListener requester) {
            this.thingId = thingId;
            this.requester = requester;
        }

        public void abort() {
            // Every registered listener hears the failure, including those waiting on other cars.
            listeners.visitAll(IAccidentReportUrlListener::onAccidentReportFailed);
        }

        @Override
        public void handleShortTimeTokenLoaded(final String shortTimeToken) {
            // The token becomes the "token" query parameter of the sponsor's button url.
            final UrlBuilder builder = new UrlBuilder(buttonUrl);
            builder.appendParam("token", shortTimeToken);
            final String url = builder.url.toString();
            RydLog.logInfo(this, "Accident report url created for thing " + thingId);
            listeners.visitAll(listener -> listener.onAccidentReportUrl(url));
        }

        @Override
        public void handleShortTimeTokenLoadingFailed() {
            // A failed token load ends the same way as a failed check in requestAccidentReportUrl.
            abort();
        }
    }
}
