/*
 * Six constructors each fix variant between 0 and 5 and put their seven arguments into the same
 * seven generic slots; invoke switches on variant, casts the slots back and calls the matching
 * composable with the composer and rebuilt flags. What a slot holds depends on the variant:
 * modifier, for example, is a Modifier only for variants 0 and 3 and a callback otherwise. Adding
 * a variant needs a constructor and a case that use the same slot mapping, because a mismatch
 * shows up only as ClassCastException at invoke time.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.google.maps.android.compose.CameraPositionState;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.AmazonLoginWebScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState;
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.MainMapScreenKt;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmazonPayScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogKt;
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackageItemKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition lambda shared by several screens; the variant picks which composable is re-invoked.
public final class ScreenContentLambda implements Function2 {
    /**
     * Holds a Modifier for variants 0 and 3, a Function1 for variants 1, 2 and 5, and a Function2
     * for variant 4.
     */
    public final Object modifier;
    /**
     * Holds a String for every variant except 2, where it carries the CameraPositionState.
     */
    public final Object text;
    /**
     * Holds the main state object: TorriLorErrorUiEntity (0), String (1 and 3), MapScreenState
     * (2), AmazonPayProcessing (4) or PaymentMethodEntity (5).
     */
    public final Object payload;
    /**
     * Holds a Function0 (0), String (1 and 5), MapCameraSettings (2), List (3) or
     * ComposableLambdaImpl (4).
     */
    public final Object extra;
    /**
     * The one boolean argument of each variant, such as visible for 0 or isPermissionGranted for
     * 2.
     */
    public final boolean flag;
    /**
     * Holds a Function0 for variants 0, 1, 3 and 5, a DeviceLocationAvailabilityState for 2 and a
     * String for 4, despite its name.
     */
    public final Object onClick;
    public final int changedFlags;
    /**
     * Fixed by the constructor used; variant 5 is handled by the default branch of invoke.
     */
    public final int variant;

    /**
     * Variant 3: arguments fill the slots in PackageItem's own parameter order, so case 3 passes
     * modifier, text, payload, extra, flag and onClick straight through.
     */
    public ScreenContentLambda(Modifier modifier, String text, String description, List amenities, boolean isPreview,
                               Function0 onPackageSelected, int changedFlags) {
        this.variant = 3;
        this.modifier = modifier;
        this.text = text;
        this.payload = description;
        this.extra = amenities;
        this.flag = isPreview;
        this.onClick = onPackageSelected;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object changed) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).getClass();
                // ORing in 1 forces the call, and updateChangedFlags adjusts the flags; every case
                // builds them in this same way from changedFlags, not from the incoming changed
                // argument.
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Variant 0 puts flag first and the Modifier last, as ErrorDialog expects.
                AlertDialogKt.ErrorDialog(
                        this.flag,
                        (TorriLorErrorUiEntity) this.payload,
                        (Function0) this.onClick,
                        (String) this.text,
                        (Function0) this.extra,
                        (Modifier) this.modifier,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
            case 1: {
                // intValue here and getClass in other cases both only unbox-check the changed
                // argument, throwing on null or a non-Integer; the value is never used.
                Composer composer = (Composer) $composer;

                ((Integer) changed).intValue();
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                AmazonLoginWebScreenKt.AmazonLoginWebScreen(
                        this.flag,
                        (String) this.text,
                        (String) this.payload,
                        (String) this.extra,
                        (Function0) this.onClick,
                        (Function1) this.modifier,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).intValue();
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Reads MapScreenState from payload and the CameraPositionState from text,
                // matching the cross-wired assignments in the variant 2 constructor.
                MainMapScreenKt.MainMapScreen(
                        (MapScreenState) this.payload,
                        this.flag,
                        (DeviceLocationAvailabilityState) this.onClick,
                        (MapCameraSettings) this.extra,
                        (CameraPositionState) this.text,
                        (Function1) this.modifier,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).getClass();
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                PackageItemKt.PackageItem(
                        (Modifier) this.modifier,
                        (String) this.text,
                        (String) this.payload,
                        (List) this.extra,
                        this.flag,
                        (Function0) this.onClick,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).getClass();
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // selectedPaymentType comes back out of onClick as a String, and the header slot
                // out of extra as a ComposableLambdaImpl.
                AmazonPayScreenKt.AmazonPayScreen(
                        (TorriLorUIStateEntity.AmazonPayProcessing) this.payload,
                        (String) this.text,
                        this.flag,
                        (String) this.onClick,
                        (ComposableLambdaImpl) this.extra,
                        (Function2) this.modifier,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
            // Only the variant 5 constructor reaches this branch.
            default: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).intValue();
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                EVSummarySelectionScreenKt.EVSummarySelectionScreen(
                        (String) this.text,
                        (PaymentMethodEntity) this.payload,
                        (Function0) this.onClick,
                        this.flag,
                        (String) this.extra,
                        (Function1) this.modifier,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Variant 2: slots are filled out of order, for example onGoogleMapReady goes into modifier
     * and locationAvailabilityState into onClick, so case 2 must read them back from those same
     * slots.
     */
    public ScreenContentLambda(MapScreenState mapState, boolean isPermissionGranted,
                               DeviceLocationAvailabilityState locationAvailabilityState,
                               MapCameraSettings mapPaddingDp, CameraPositionState currentCameraState,
                               Function1 onGoogleMapReady, int changedFlags) {
        this.variant = 2;
        this.payload = mapState;
        this.flag = isPermissionGranted;
        this.onClick = locationAvailabilityState;
        this.extra = mapPaddingDp;
        this.text = currentCameraState;
        this.modifier = onGoogleMapReady;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 4: paymentContent is stored in modifier and header in extra; case 4 casts them back
     * to Function2 and ComposableLambdaImpl.
     */
    public ScreenContentLambda(TorriLorUIStateEntity.AmazonPayProcessing state, String billingAgreementId,
                               boolean isLoading, String selectedPaymentType, ComposableLambdaImpl header,
                               Function2 paymentContent, int changedFlags) {
        this.variant = 4;
        this.payload = state;
        this.text = billingAgreementId;
        this.flag = isLoading;
        this.onClick = selectedPaymentType;
        this.extra = header;
        this.modifier = paymentContent;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 5 for EVSummarySelectionScreen: onPaymentSelected is stored in modifier and
     * loadingText in extra.
     */
    public ScreenContentLambda(String vehicleId, PaymentMethodEntity selectedPayment,
                               Function0 onOpenSummary, boolean isSubmitting, String loadingText,
                               Function1 onPaymentSelected, int changedFlags) {
        this.variant = 5;
        this.text = vehicleId;
        this.payload = selectedPayment;
        this.onClick = onOpenSummary;
        this.flag = isSubmitting;
        this.extra = loadingText;
        this.modifier = onPaymentSelected;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 0 for ErrorDialog: onRetry is stored in extra and onDismiss in onClick.
     */
    public ScreenContentLambda(boolean visible, TorriLorErrorUiEntity state, Function0 onDismiss, String message,
                               Function0 onRetry, Modifier modifier, int changedFlags) {
        this.variant = 0;
        this.flag = visible;
        this.payload = state;
        this.onClick = onDismiss;
        this.text = message;
        this.extra = onRetry;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 1 for AmazonLoginWebScreen: the three Strings fill text, payload and extra in order,
     * and onTokenChanged is stored in modifier.
     */
    public ScreenContentLambda(boolean isFullscreen, String authorizationUrl, String returnUrl, String accessToken,
                               Function0 onExit, Function1 onTokenChanged, int changedFlags) {
        this.variant = 1;
        this.flag = isFullscreen;
        this.text = authorizationUrl;
        this.payload = returnUrl;
        this.extra = accessToken;
        this.onClick = onExit;
        this.modifier = onTokenChanged;
        this.changedFlags = changedFlags;
    }
}
