package com.cyvilio.native_tanktaler_android.core;

import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Opens the sponsor's accident report web form: the form's url (the car's accident report
 * feature) gets a short-term token (POST /auth/shortterm-token) so the form knows the user.
 */
public class CoreModuleAccidentReport implements ICoreModule {

    public interface IAccidentReportUrlListener {
        void onAccidentReportUrl(String url);

        void onAccidentReportFailed();
    }

    public Core core;
    public CoreModuleThings thingsModule;
    public final ListenerList<IAccidentReportUrlListener> listeners = new ListenerList<>();

    @Override
    public void init(final CoreModuleDependencies dependencies) {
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

    /** One url creation for a car: the caller checks the car and sets thing and buttonUrl. */
    public class AccidentReportUrlCreationJob {
        public final String thingId;
        public final IAccidentReportUrlListener requester;
        public CarThing thing;
        public String buttonUrl;

        public AccidentReportUrlCreationJob(final String thingId, final IAccidentReportUrlListener requester) {
            this.thingId = thingId;
            this.requester = requester;
        }

        public void abort() {
            listeners.visitAll(IAccidentReportUrlListener::onAccidentReportFailed);
        }

        public void handleShortTimeTokenLoaded(final String shortTimeToken) {
            final UrlBuilder builder = new UrlBuilder(buttonUrl);
            builder.appendParam("token", shortTimeToken);
            final String url = builder.url.toString();
            RydLog.logInfo(this, "Accident report url created for thing " + thingId);
            listeners.visitAll(listener -> listener.onAccidentReportUrl(url));
        }

        public void handleShortTimeTokenLoadingFailed() {
            abort();
        }
    }
}
