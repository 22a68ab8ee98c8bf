/*
 * Adapts one AnalyticsDeferredProxy to both the breadcrumb source interface and the analytics
 * event logger interface by delegating each call to fields of the proxy.
 */
package app.crashlytics.breadcrumbs;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

public final class CrashlyticsAnalyticsBridge implements BreadcrumbSource, AnalyticsEventLogger {
    public final AnalyticsDeferredProxy deferredProxy;

    public CrashlyticsAnalyticsBridge(AnalyticsDeferredProxy deferredProxy) {
        this.deferredProxy = deferredProxy;
    }

    @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy analyticsDeferredProxy = this.deferredProxy;
        // Locking the proxy keeps the instanceof check, the add to c and the registration together
        // with respect to other code synchronized on the same proxy.
        synchronized (analyticsDeferredProxy) {
            if (analyticsDeferredProxy.b instanceof DisabledBreadcrumbSource) {
                analyticsDeferredProxy.c.add(breadcrumbHandler);
            }
            // Runs in both cases, so when b is a DisabledBreadcrumbSource the handler is both
            // added to c and registered with b.
            analyticsDeferredProxy.b.registerBreadcrumbHandler(breadcrumbHandler);
        }
    }

    @Override // com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
    public void b(Bundle bundle) {
        // Hands the bundle unchanged to b on the proxy's a field.
        this.deferredProxy.a.b(bundle);
    }
}
