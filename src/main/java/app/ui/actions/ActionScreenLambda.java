/*
 * Packs the arguments of one of eleven composable calls into a single Function2, so that the call
 * can be replayed later with a fresh Composer. A constructor stores up to three objects, one
 * boolean and the changed bits, and fixes caseIndex. invoke switches on caseIndex, casts the
 * stored objects back to the types the chosen composable expects, and calls that composable with
 * the Composer passed in. Because the fields are shared across cases, a constructor must put each
 * value in the field its case reads, or the cast in invoke throws ClassCastException.
 */
package app.ui.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.FabCollectionsKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoiFlyoutMarkerKt;
import com.cyvilio.native_tanktaler_android.feature.news.presentation.base.BaseNewsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.EVPoiDetailsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.ReportProblemBottomSheetKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection.PaymentMethodSelectionBottomSheetKt;
import com.cyvilio.ui_library.v3.compose.RydFabColors;
import com.cyvilio.ui_library.v3.compose.RydFabKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Every field is final, so repeated invokes repeat the same call with the same captured
 * references.
 */
public final class ActionScreenLambda implements Function2 {
    /**
     * Read as a Function0 in cases 0, 1, 3, 4, 7, 8, 9 and the default, as a Modifier in cases 2
     * and 5, and as a String in case 6.
     */
    public final Object second;
    /**
     * Its type varies most across cases: a Function0, List, String, Modifier, Function2 or
     * PaymentMethodEntity. Only the cast in the selected case gives it meaning.
     */
    public final Object firstCapture;
    /**
     * Carries the single boolean argument of whichever composable is selected, such as the
     * location-permission flag in case 4.
     */
    public final boolean isLoading;
    /**
     * Read as a Function1 in cases 1, 2 and 7, as a Function0 in case 0, and as a String,
     * DeviceLocationAvailabilityState, PriceEntity, ComposableLambdaImpl, RydFabColors or
     * PaymentMethodEntity in the other cases.
     */
    public final Object thirdCapture;
    /**
     * Changed bits given at construction. invoke ORs in bit 0 on a copy (for example 6 becomes 7)
     * and passes that copy through updateChangedFlags; the field itself is never modified.
     */
    public final int changed;
    /**
     * Selects the branch in invoke. Any value outside 0 to 9 falls to the default branch and
     * renders EvOdometerContent.
     */
    public final int caseIndex;

    /**
     * Fixed to case 7. The payment method goes to firstCapture, onSelect to thirdCapture and
     * onClick to second, which is the order PaymentMethodItem reads them back in invoke.
     */
    public ActionScreenLambda(final PaymentMethodEntity paymentMethod, final boolean isLoading, final Function1 onSelect, final Function0 onClick, final int changed) {
        this.caseIndex = 7;
        this.firstCapture = paymentMethod;
        this.isLoading = isLoading;
        this.thirdCapture = onSelect;
        this.second = onClick;
        this.changed = changed;
    }

    /**
     * The first argument lands in second, the second in firstCapture and the fourth in
     * thirdCapture, regardless of the parameter names. This is the layout cases 2, 5, 6 and 8
     * read. For case 8, for example, the first argument must be the Function0 click handler and
     * the second the Modifier.
     */
    public ActionScreenLambda(final Object vehicleTitle, final Object spotDetailsTitle, final boolean isLoading, final Object errorMessage, final int changed, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.second = vehicleTitle;
        this.firstCapture = spotDetailsTitle;
        this.isLoading = isLoading;
        this.thirdCapture = errorMessage;
        this.changed = changed;
    }

    /**
     * Layout read by cases 3, 9 and the default: the first two objects go to firstCapture and
     * thirdCapture, and the Function0 goes to second. Case 3 expects a Modifier and a String here,
     * case 9 a String and a PaymentMethodEntity, and the default two Strings.
     */
    public ActionScreenLambda(final Object firstValue, final Object thirdValue, final boolean isLoading, final Function0 onClick, final int changed, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstCapture = firstValue;
        this.thirdCapture = thirdValue;
        this.isLoading = isLoading;
        this.second = onClick;
        this.changed = changed;
    }

    /**
     * Fills the same fields as the four-object layout above but takes the boolean second. Case 6
     * reads this layout as a String in second, a Function2 in firstCapture and a
     * ComposableLambdaImpl in thirdCapture.
     */
    public ActionScreenLambda(final Object errorTitle, final boolean hasError, final Object errorCode, final Object errorMessage, final int changed, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.second = errorTitle;
        this.isLoading = hasError;
        this.firstCapture = errorCode;
        this.thirdCapture = errorMessage;
        this.changed = changed;
    }

    /**
     * Fixed to case 4. The two Function0 callbacks are crossed into second and firstCapture, and
     * invoke passes second before firstCapture, so FabCollection receives onMapLayerListClicked
     * first.
     */
    public ActionScreenLambda(final boolean hasLocationPermission, final DeviceLocationAvailabilityState locationAvailabilityState, final Function0 onMapLayerListClicked, final Function0 onMyLocationClicked, final int changed) {
        this.caseIndex = 4;
        this.isLoading = hasLocationPermission;
        this.thirdCapture = locationAvailabilityState;
        this.second = onMapLayerListClicked;
        this.firstCapture = onMyLocationClicked;
        this.changed = changed;
    }

    /**
     * Fixed to case 1. After the boolean, ReportProblemBottomSheet gets the list, the Function0
     * and the Function1 in that order.
     */
    public ActionScreenLambda(final boolean formatPoiTitle, final List error, final Function0 automaticSummaryLayerWasBlocked, final Function1 report, final int changed) {
        this.caseIndex = 1;
        this.isLoading = formatPoiTitle;
        this.firstCapture = error;
        this.second = automaticSummaryLayerWasBlocked;
        this.thirdCapture = report;
        this.changed = changed;
    }

    /**
     * Fixed to case 0. The three Function0 values are stored so that BottomButtons receives them
     * as second, firstCapture, thirdCapture, which is their order here.
     */
    public ActionScreenLambda(final boolean formatPoiTitle, final Function0 isLoading, final Function0 error, final Function0 automaticSummaryLayerWasBlocked, final int changed) {
        this.caseIndex = 0;
        this.isLoading = formatPoiTitle;
        this.second = isLoading;
        this.firstCapture = error;
        this.thirdCapture = automaticSummaryLayerWasBlocked;
        this.changed = changed;
    }

    @Override
    public Object invoke(final Object composerArg, final Object changedArg) {
        final Composer composer = (Composer)composerArg;
        final Integer n = (Integer)changedArg;
        switch (this.caseIndex) {
            default: {
                // The result is discarded. The call only makes a null changedArg throw
                // NullPointerException before anything is composed, as getClass does in the other
                // branches.
                n.intValue();
                // Reached for caseIndex 10 or any other unlisted value that a generic constructor
                // can pass in.
                EvOdometerScreenKt.EvOdometerContent((String)this.firstCapture, (String)this.thirdCapture, this.isLoading, (Function0<Unit>)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 0: {
                n.intValue();
                EVPoiDetailsScreenKt.BottomButtons(this.isLoading, (Function0<Unit>)this.second, (Function0<Unit>)this.firstCapture, (Function0<Unit>)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                n.getClass();
                ReportProblemBottomSheetKt.ReportProblemBottomSheet(this.isLoading, (List)this.firstCapture, (Function0<Unit>)this.second, (Function1)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 2: {
                n.getClass();
                // The Modifier comes from second and the String from firstCapture, the reverse of
                // case 3, which takes its Modifier from firstCapture.
                ReportProblemBottomSheetKt.ReportProblemOption((Modifier)this.second, (String)this.firstCapture, this.isLoading, (Function1<? super String, Unit>)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 3: {
                n.getClass();
                PaymentMethodSelectionBottomSheetKt.PaymentMethodSelectionItem((Modifier)this.firstCapture, (String)this.thirdCapture, this.isLoading, (Function0<Unit>)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 4: {
                n.intValue();
                // The permission flag comes first, then the availability state from thirdCapture,
                // then the two callbacks.
                FabCollectionsKt.FabCollection(this.isLoading, (DeviceLocationAvailabilityState)this.thirdCapture, (Function0<Unit>)this.second, (Function0<Unit>)this.firstCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 5: {
                n.intValue();
                PoiFlyoutMarkerKt.PoiFlyoutMarker((Modifier)this.second, this.isLoading, (String)this.firstCapture, (PriceEntity)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 6: {
                n.getClass();
                // The fourth argument must be a ComposableLambdaImpl specifically; any other
                // Function2 in thirdCapture fails this cast.
                BaseNewsScreenKt.BaseNewsScreen((String)this.second, this.isLoading, (Function2)this.firstCapture, (ComposableLambdaImpl)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 7: {
                n.getClass();
                PaymentMethodItemKt.PaymentMethodItem((PaymentMethodEntity)this.firstCapture, this.isLoading, (Function1<? super PaymentMethodEntity, Unit>)this.thirdCapture, (Function0<Unit>)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 8: {
                n.getClass();
                // The click handler is read from second and the Modifier from firstCapture, so a
                // constructor call for this case must pass the handler first.
                RydFabKt.RydFab((Function0<Unit>)this.second, (Modifier)this.firstCapture, this.isLoading, (RydFabColors)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
            case 9: {
                n.intValue();
                // A String from firstCapture and a PaymentMethodEntity from thirdCapture, so this
                // case needs the constructor that also takes a Function0.
                EVSummarySelectionScreenKt.PaymentMethodSummary((String)this.firstCapture, (PaymentMethodEntity)this.thirdCapture, this.isLoading, (Function0<Unit>)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
