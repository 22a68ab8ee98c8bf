/*
 * Forwards each breadcrumb string to the wrapped CrashlyticsCore log, so breadcrumbs end up in the
 * Crashlytics log.
 */
package app.crashlytics.breadcrumbs2;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class CrashlyticsBreadcrumbHandler implements BreadcrumbHandler {

    public final CrashlyticsCore crashlyticsCore;

    public CrashlyticsBreadcrumbHandler(CrashlyticsCore core) {
        this.crashlyticsCore = core;
    }

    @Override
    public void handleBreadcrumb(String breadcrumb) {
        // The text is passed as given, with no filtering or null check.
        crashlyticsCore.log(breadcrumb);
    }
}
