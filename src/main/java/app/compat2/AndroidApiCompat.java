/*
 * Gathers one-line static wrappers around framework calls that take class tokens or newer types:
 * typed Intent and Bundle extra lookups, resolve flags, text layout helpers, geocoding, editor
 * bounds and back-callback registration. Each method keeps no state. Each one forwards its
 * arguments to a single framework call or cast and returns the result unchanged.
 */
package app.compat2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;
import android.location.Geocoder;
import android.location.Geocoder$GeocodeListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo;

import java.io.Serializable;

public abstract class AndroidApiCompat {
    /**
     * Returns the Messenger stored under this key, or null when the extra is absent; the result is
     * typed Object, so callers cast it.
     */
    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static PackageManager.ResolveInfoFlags getDefaultResolveInfoFlags() {
        PackageManager.ResolveInfoFlags of;
        // Zero means no resolve flags are set.
        of = PackageManager.ResolveInfoFlags.of(0L);
        return of;
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    /**
     * This is an unchecked cast: any object that does not implement the listener type throws
     * ClassCastException here.
     */
    public static Geocoder$GeocodeListener toGeocodeListener(Object obj) {
        return (Geocoder$GeocodeListener) obj;
    }

    public static BoringLayout.Metrics createBoringMetrics(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        // The true argument turns on fallback line spacing, and the null metrics makes the
        // framework allocate a new Metrics; the result is null when the text is not boring.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    /**
     * z feeds includePad and z2 feeds the constructor's last argument, fallback line spacing, so
     * the order differs from the constructor's: z2 moves after the ellipsized width i2.
     */
    public static BoringLayout newBoringLayout(CharSequence charSequence, TextPaint textPaint, int i, Layout.Alignment alignment, float f, float f2, BoringLayout.Metrics metrics, boolean z, boolean z2, TextUtils.TruncateAt truncateAt, int i2) {
        return new BoringLayout(charSequence, textPaint, i, alignment, f, f2, metrics, z, truncateAt, i2, z2);
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback toBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Serializable getOnboardingStep(Intent intent) {
        return intent.getSerializableExtra("param_onboarding_step", OnboardingStepType.class);
    }

    public static Object getPumpInfo(Intent intent) {
        return intent.getParcelableExtra("RYD_PAY_PUMP_INFO", PumpInfo.class);
    }

    public static Object getProfilePictureUri(Bundle bundle) {
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static void reverseGeocode(Geocoder geocoder, double d, double d2, Geocoder$GeocodeListener listener) {
        // d is the latitude and d2 the longitude; at most one address is requested, and results
        // reach the listener rather than a return value.
        geocoder.getFromLocation(d, d2, 1, listener);
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.appcompat.app.d_2 callback) {
        // Priority 1000000 is above the default priority of 0, so this callback is offered the
        // back event ahead of default-priority ones.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
