/*
 * Bundles many small callbacks in one class; every interface method except onSuccess switches on
 * the final kind field, so an instance plays the role its kind selects. The apply branches turn
 * Crashlytics reports into UTF-8 JSON bytes, fan lists out into Observables, swallow errors and
 * filter campaign content. The accept, run and onSuccess methods only log, a supplies mirrored
 * sRGB transfer curves, and d forwards to TransportRegistrar. Each method's default branch catches
 * any kind that method does not list, so calling a method outside the kind's intended role still
 * returns a value or fails on a cast.
 */
package app.helpers;

import android.util.Log;

import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inappmessaging.internal.Logging;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpression;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import io.reactivex.Maybe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.maybe.MaybeEmpty;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public final class InAppMessagingHandler implements DoubleFunction, Transformer, ComponentFactory, OnSuccessListener, EventHandler, Consumer, Action, Function, Predicate {

    /**
     * kind picks the branch in each method that switches, and it is never changed after
     * construction.
     */
    public InAppMessagingHandler(int i) {
        this.kind = i;
    }

    public final int kind;

    @Override // com.google.android.datatransport.Transformer, io.reactivex.functions.Function
    public Object apply(Object obj) {
        switch (kind) {
            case 3:
                CrashlyticsReport report = (CrashlyticsReport) obj;
                // The JSON from reportToJson is encoded as UTF-8, so this branch returns a byte[].
                return DataTransportCrashlyticsReportSender.b.reportToJson(report).getBytes(Charset.forName("UTF-8"));
            case 13:
                return ((CampaignImpressionList) obj).D();
            case 14:
                List list = (List) obj;
                // A null list throws NullPointerException with the message "source is null" here,
                // not later at subscription. Otherwise the Observable emits the list's elements in
                // iteration order.
                ObjectHelper.requireNonNull(list, "source is null");
                return new ObservableFromIterable<>(list);
            case 15:
                return ((CampaignImpression) obj).E();
            case 23:
                Throwable error = (Throwable) obj;
                // Any error is replaced by a Completable that completes at once, so the failure
                // stops here instead of reaching the subscriber.
                return CompletableEmpty.INSTANCE;
            default:
                // Any kind not listed above lands here and must receive a
                // CampaignProto$ThickContent, or the cast throws ClassCastException.
                CampaignProto$ThickContent content = (CampaignProto$ThickContent) obj;
                // Only the first four content kinds can be displayed
                int ordinal = content.C().G().ordinal();
                Maybe result;
                // An ordinal of 4 or more yields MaybeEmpty, which completes with no value, so the
                // content drops out downstream. Ordinal 2, for example, is emitted unchanged
                // through Maybe.just.
                if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
                    Logging.a("Filtering non-displayable message");
                    result = MaybeEmpty.INSTANCE;
                } else {
                    result = Maybe.just(content);
                }
                return result;
        }
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object d(ComponentContainer componentContainer) {
        // Kinds 4 and 5 pick two of the TransportRegistrar factories, and every other kind falls
        // through to the third.
        switch (kind) {
            case 4:
                return TransportRegistrar.c(componentContainer);
            case 5:
                return TransportRegistrar.b(componentContainer);
            default:
                return TransportRegistrar.a(componentContainer);
        }
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
       // Kinds 20, 22, 24 and 27 log the throwable's message through Logging.c. Any kind not
       // listed reaches the default branch, which also casts to Throwable.
       switch (kind) {
           case 22: {
               Throwable error = (Throwable) obj;
               Logging.c("Cache write error: " + error.getMessage());
               return;
           }
           case 20: {
               Throwable error = (Throwable) obj;
               Logging.c("Service fetch error: " + error.getMessage());
               return;
           }
           case 27: {
               Throwable error = (Throwable) obj;
               Logging.c("Cache read error: " + error.getMessage());
               return;
           }
           case 19: {
               FetchEligibleCampaignsResponse fetchResponse = (FetchEligibleCampaignsResponse) obj;
               Locale locale = Locale.US;
               // Only the size of fetchResponse.F() is logged; three entries give "Successfully
               // fetched 3 messages from backend".
               Logging.b("Successfully fetched " + fetchResponse.F().size() + " messages from backend");
               return;
           }
           case 24: {
               Throwable error = (Throwable) obj;
               Logging.c("Impression store read fail: " + error.getMessage());
               return;
           }
           case 9: {
               Throwable error = (Throwable) obj;
               // Kinds 9 and 11 log through android.util.Log at error level under the tag
               // "FIAM.Headless" and leave out the throwable's message.
               Log.e("FIAM.Headless", "Impression store write failure");
               return;
           }
           case 11: {
               Throwable error = (Throwable) obj;
               Log.e("FIAM.Headless", "Rate limiter client write failure");
               return;
           }
           case 26: {
               FetchEligibleCampaignsResponse fetchResponse = (FetchEligibleCampaignsResponse) obj;
               Logging.a("Fetched from cache");
               return;
           }
           case 16: {
               String message = (String) obj;
               Logging.a("Event Triggered: " + message);
               return;
           }
           case 17: {
               Boolean bool = (Boolean) obj;
               Logging.b("App foreground rate limited ? : " + bool);
               return;
           }
           default: {
               // Any unlisted kind expects a Throwable here; a Boolean, String or response object
               // would throw ClassCastException.
               Throwable error = (Throwable) obj;
               Logging.c("Impressions store read fail: " + error.getMessage());
           }
       }
    }

    @Override // io.reactivex.functions.Action
    public void run() {
        // Only kinds 10 and 12 get their own messages; any other kind logs the cache-write
        // message.
        switch (kind) {
            case 10:
                Logging.a("Impression store write success");
                return;
            case 12:
                Logging.a("Rate limiter client write success");
                return;
            default:
                Logging.a("Wrote to cache");
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // Runs the same for every kind; the result must be a String, or the cast throws.
        String str = ((String) (obj));
        Logging.b("Starting InAppMessaging runtime with Installation ID " + str);
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public double a(double v) {
        switch (kind) {
            case 0: {
                // sRGB encoding, mirrored for negative values
                float[] table = ColorSpaces.a;
                double magnitude;
                if (v < 0.0) {
                    magnitude = -v;
                } else {
                    magnitude = v;
                }
                // The curve is applied to the magnitude, and copySign puts the sign back. For v =
                // -0.5: pow(0.5, 0.41667) ≈ 0.7492, minus 0.05213 gives 0.6970, divided by 0.94787
                // gives 0.7354, so the result is -0.7354.
                return Math.copySign(magnitude >= 0.0031308049535603718
                        ? (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                        : magnitude / 0.07739938080495357, v);
            }
            case 1: {
                // sRGB decoding, mirrored for negative values
                float[] table = ColorSpaces.a;
                double magnitude;
                if (v < 0.0) {
                    magnitude = -v;
                } else {
                    magnitude = v;
                }
                // Below 0.04045 the linear segment applies, undoing kind 0's linear branch: v =
                // 0.02 gives 0.07740 × 0.02 ≈ 0.00155.
                return Math.copySign(magnitude >= 0.04045
                        ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                        : 0.07739938080495357 * magnitude, v);
            }
            default:
                // Any other kind returns v unchanged, an identity transfer.
                return v;
        }
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) {
        // The argument must be a non-null Boolean; null throws NullPointerException on unboxing.
        boolean observable = ((Boolean) (obj)).booleanValue();
        // Every kind returns the negation, so true fails the test and false passes it.
        switch (kind) {
            case 18:
                return !observable;
            default:
                return !observable;
        }
    }
}
