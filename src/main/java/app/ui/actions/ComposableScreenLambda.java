/*
 * Re-invokes one of sixteen functions, each called with only the changed flags and the Composer,
 * picked by an index fixed at construction. Each invoke call casts its two arguments, touches the
 * Integer, and then calls the chosen function with the saved flags, so an instance always redraws
 * the same target. The Integer passed in by the caller does not affect what is passed on.
 */
package app.ui.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.maps.android.compose.MapClickListenersKt;
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearEmptyItemKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.AnimatedVectorDrawableKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.LoadingIndicatorKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.NoStationsFoundKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.PoiDetailsComponentSeparatorKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.PoiDetailsErrorKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodEmptyItemKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components.ReferralsSeparatorKt;
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.base.RequestInAppReviewPromptDialogKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.SummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVWaitingPlugInKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.EVPoiDetailsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern.PaymentProcessingScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda shared by several parameterless composables, selected by index.
public final class ComposableScreenLambda implements Function2 {
    /**
     * Index chosen at construction: 0 to 14 each have their own branch, and any other value,
     * negative included, reaches the default branch.
     */
    public final int $explicitParameterCount;
    /**
     * Flags saved at construction. Every branch sets their lowest bit and runs them through
     * updateChangedFlags, so 2 is passed on as 3 and 3 stays 3.
     */
    public final int $changed;

    /**
     * Flags come first and the index second. Both are int, so swapping them still compiles but
     * selects a different branch and passes different flags.
     */
    public ComposableScreenLambda(int changed, int index) {
        this.$explicitParameterCount = index;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch repeats the same casts. A first argument that is not a Composer throws
        // ClassCastException, and a null second argument throws NullPointerException at the
        // intValue or getClass call.
        switch (this.$explicitParameterCount) {
            case 0: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                // Unboxing only checks the Integer for null; the result is discarded.
                changedFlags.intValue();
                // The saved flags, not changedFlags, reach the callee; only the composer comes
                // from the invoke arguments.
                EVPoiDetailsScreenKt.EVPoiDetailsScreen(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                PaymentProcessingScreenKt.PaymentProcessingScreen(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                AnimatedVectorDrawableKt.AnimatedVectorDrawable(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                // Uses getClass where the other branches use intValue. Both throw
                // NullPointerException on null and neither value is read, so this branch behaves
                // like the rest.
                changedFlags.getClass();
                LoadingIndicatorKt.LoadingIndicator(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                NoStationsFoundKt.NoStationsFound(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                PoisListBottomSheetKt.PoisListBottomSheet(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                PoiDetailsComponentSeparatorKt.PoiDetailsComponentSeparator(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                PoiDetailsErrorKt.PoiDetailsError(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                PoiListScreenKt.PoiListScreen(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                // Index 9 calls the single-letter function c from the Maps Compose library package
                // with the same two arguments as every other branch.
                MapClickListenersKt.c(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                PaymentMethodEmptyItemKt.PaymentMethodEmptyItem(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                ReferralsSeparatorKt.ReferralsSeparator(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                RequestInAppReviewPromptDialogKt.RequestInAppReviewPromptDialog(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                NearEmptyItemKt.NearEmptyItem(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                SummarySelectionScreenKt.SummarySelectionScreen(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
            // Index 15 and any value outside 0 to 14 land here, so an unexpected index calls
            // EVWaitingPlugIn rather than failing.
            default: {
                Composer composer = (Composer)composerArg;
                Integer changedFlags = (Integer)changedArg;
                changedFlags.intValue();
                EVWaitingPlugInKt.EVWaitingPlugIn(RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), composer);
                return Unit.INSTANCE;
            }
        }
    }
}
