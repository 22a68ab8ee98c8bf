/*
 * Replays one of thirteen composable calls, each taking four objects plus the changed bits, from
 * values stored at construction. The generic constructor takes its arguments in the order second,
 * firstCapture, fourthCapture, thirdCapture, which is the order most branches pass them on, so
 * callers can supply those cases' arguments in the composable's own order. Three typed
 * constructors fix caseIndex to 4, 8 or 12 and place their values where their branch reads them.
 * invoke casts each field to the type its branch expects and sets bit 0 of the stored changed bits
 * before calling.
 */
package app.ui.actions;

import android.net.Uri;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.google.android.gms.maps.model.LatLng;
import com.cyvilio.location.provider.models.FineLocation;
import com.cyvilio.native_tanktaler_android.core.presentation.screen.DeepLinkViewModel;
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem;
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyGasItemKt;
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.PayNowActivity;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.LoginRegisterScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationState;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupBillingDetailsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupErrorScreenKt;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType;
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.EvSelectionSummaryKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PaymentInformationBottomSheetKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PaymentMethodItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PinConfirmationScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.EVPoiDetailsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState;
import com.cyvilio.native_tanktaler_android.feature.wash.base.components.WashScreenHeaderKt;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainScreenKt;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel;
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState;
import com.cyvilio.ui_library.compose.theme.RydThemeOverlay;
import com.cyvilio.ui_library.compose.theme.ThemeKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.StateFlow;

public final class MultiScreenLambda implements Function2 {
    /**
     * The four object slots have no fixed meaning; each branch casts them. For example, second is
     * a PayNowActivity in case 11 but a String in case 2.
     */
    public final Object thirdCapture;
    public final Object second;
    public final Object firstCapture;
    public final Object fourthCapture;
    /**
     * Changed bits for the replayed call. invoke passes arg | 1 through updateChangedFlags, so 0
     * becomes 1 and 8 becomes 9.
     */
    public final int arg;
    /**
     * No branch handles 12, so the pin constructor's value reaches the default branch, as would 13
     * or any negative value.
     */
    public final int caseIndex;

    /**
     * Stores the four values in first-to-fourth order, and the default branch passes them to
     * PinConfirmationScreen in that same order.
     */
    public MultiScreenLambda(final TorriLorPinValidator pinValidator, final TorriLorStaticUIEntity uiData, final Function1 payNowEnabled, final Function1 entirePinPad, final int arg) {
        this.caseIndex = 12;
        this.firstCapture = pinValidator;
        this.second = uiData;
        this.thirdCapture = payNowEnabled;
        this.fourthCapture = entirePinPad;
        this.arg = arg;
    }

    /**
     * The parameter order second, first, fourth, third matches the argument order of cases 0 to 3,
     * 5 to 7 and 9 to 11. For case 2, for example, WashScreenHeader receives the first three
     * constructor arguments as Strings and the fourth as its Function0.
     */
    public MultiScreenLambda(final Object secondValue, final Object firstValue, final Object fourthValue, final Object thirdValue, final int arg, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstCapture = firstValue;
        this.second = secondValue;
        this.thirdCapture = thirdValue;
        this.fourthCapture = fourthValue;
        this.arg = arg;
    }

    /**
     * Fixed to case 4, which reads second, firstCapture, thirdCapture and fourthCapture. The
     * fields are filled so PSPSetupBillingDetailsScreen gets the StateFlow, billing details,
     * Function1 and Function10 in constructor order.
     */
    public MultiScreenLambda(final StateFlow missingFieldsState, final PSPBillingDetails pspBillingDetails, final Function1 onFieldValueChange, final Function10 onNextPressed, final int arg) {
        this.caseIndex = 4;
        this.second = missingFieldsState;
        this.firstCapture = pspBillingDetails;
        this.thirdCapture = onFieldValueChange;
        this.fourthCapture = onNextPressed;
        this.arg = arg;
    }

    /**
     * Fixed to case 8, whose branch reads thirdCapture, second, firstCapture and fourthCapture.
     * The assignments here put the four parameters into those slots in their given order.
     */
    public MultiScreenLambda(final Function1 writeAPin, final Function0 onRefreshPressed, final PayFlowPaymentMethodsState uiState, final LazyListState addPaymentMethodScrollState, final int arg) {
        this.caseIndex = 8;
        this.thirdCapture = writeAPin;
        this.second = onRefreshPressed;
        this.firstCapture = uiState;
        this.fourthCapture = addPaymentMethodScrollState;
        this.arg = arg;
    }

    @Override
    public Object invoke(final Object composerArg, final Object changedArg) {
        final Composer composer = (Composer)composerArg;
        final Integer n = (Integer)changedArg;
        switch (this.caseIndex) {
            default: {
                n.intValue();
                // Default branch, reached through the constructor that sets caseIndex 12.
                PinConfirmationScreenKt.PinConfirmationScreen((TorriLorPinValidator)this.firstCapture, (TorriLorStaticUIEntity)this.second, (Function1)this.thirdCapture, (Function1)this.fourthCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 0: {
                n.intValue();
                // The Uri comes from fourthCapture, which is the generic constructor's third
                // argument.
                EVPoiDetailsScreenKt.PlugSelectionContent((TorriLorStaticUIEntity)this.second, (TorriLorUIStateEntity.EvPlugSelection)this.firstCapture, (Uri)this.fourthCapture, (Function1)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                n.intValue();
                // Three Function3 values are cast without type arguments, so only the Function3
                // interface itself is checked here.
                LoginRegisterScreenKt.LoginRegisterScreen((FineLocation)this.second, (Function3)this.firstCapture, (Function3)this.fourthCapture, (Function3)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 2: {
                n.intValue();
                WashScreenHeaderKt.WashScreenHeader((String)this.second, (String)this.firstCapture, (String)this.fourthCapture, (Function0<Unit>)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 3: {
                n.intValue();
                // Both view models and the app state are passed through as stored; this branch
                // builds nothing of its own.
                MainScreenKt.MainScreen((DeepLinkViewModel)this.second, (MainViewModel)this.firstCapture, (String)this.fourthCapture, (MainAppState)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 4: {
                n.intValue();
                PSPSetupBillingDetailsScreenKt.PSPSetupBillingDetailsScreen((StateFlow)this.second, (PSPBillingDetails)this.firstCapture, (Function1)this.thirdCapture, (Function10)this.fourthCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 5: {
                n.intValue();
                // The Modifier sits in thirdCapture, the generic constructor's last object
                // argument, after the two Function0 callbacks.
                PSPSetupErrorScreenKt.PSPSetupErrorScreen((PSPSetupUIErrorType)this.second, (Function0<Unit>)this.firstCapture, (Function0<Unit>)this.fourthCapture, (Modifier)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 6: {
                n.intValue();
                // Three overlay values are read as second, firstCapture and fourthCapture, with
                // the content last. The content must be a ComposableLambdaImpl, not just any
                // Function2.
                ThemeKt.OverlayTheme((RydThemeOverlay)this.second, (RydThemeOverlay)this.firstCapture, (RydThemeOverlay)this.fourthCapture, (ComposableLambdaImpl)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 7: {
                n.intValue();
                EvSelectionSummaryKt.EvSelectionSummary((Modifier)this.second, (String)this.firstCapture, (List)this.fourthCapture, (String)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 8: {
                n.intValue();
                // A Function1 over String from thirdCapture comes first, then the Function0 from
                // second, the state, and the scroll state.
                PaymentInformationBottomSheetKt.PaymentInformationBottomSheet((Function1<? super String, Unit>)this.thirdCapture, (Function0<Unit>)this.second, (PayFlowPaymentMethodsState)this.firstCapture, (LazyListState)this.fourthCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 9: {
                n.intValue();
                // This branch calls a different PaymentMethodItem from the one in the profile
                // package, with a Modifier first and the entity third.
                PaymentMethodItemKt.PaymentMethodItem((Modifier)this.second, (String)this.firstCapture, (PaymentMethodEntity)this.fourthCapture, (Function0<Unit>)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 10: {
                n.intValue();
                // The LatLng comes from the generic constructor's first argument, and the
                // Function1 over Integer comes last.
                NearbyGasItemKt.NearbyGasItem((LatLng)this.second, (NearbyPoiItem)this.firstCapture, (List)this.fourthCapture, (Function1<? super Integer, Unit>)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
            case 11: {
                // The PayNowActivity stored in second is the receiver of NearbyContent, so only
                // three values plus the Composer are passed on.
                n.intValue();
                int i = PayNowActivity.DEFAULT_INDEX;
                ((PayNowActivity)this.second).NearbyContent((Modifier)this.firstCapture, (DeviceLocationState)this.fourthCapture, (List)this.thirdCapture, composer, RecomposeScopeImplKt.updateChangedFlags(this.arg | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
