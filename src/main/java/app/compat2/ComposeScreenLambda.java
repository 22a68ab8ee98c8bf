/*
 * Holds up to three captured arguments plus saved change flags and, when invoked with a Composer,
 * re-runs one of thirty composable calls: indices 0 to 28 each have their own branch, and any
 * other index runs the default. Each branch casts first, second and third to the parameter types
 * of its target, so an index must be paired at construction with slot contents of matching types.
 * A mismatch surfaces as a ClassCastException only when invoke runs, not when the object is built.
 * The three constructors differ only in which parameter lands in which slot. Every branch derives
 * the flags the same way and returns Unit.
 */
package app.compat2;

import android.text.SpannableStringBuilder;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.compose.CameraPositionState;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity;
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.CreateAccountScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.base.MapDialogKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.OnGoingOrderBannerKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetVisibilityState;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.MapHandlersKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.model.MapError;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GasStationFuelTableKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListItemKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;
import com.cyvilio.native_tanktaler_android.feature.news.presentation.base.NewsUpdateState;
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsScreenKt;
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.screen.OnboardingScreenKt;
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingStep;
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingUiState;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity;
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerStateStatus;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.latlngdialog.LatLngDialogKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.DetailScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher.VoucherScreenKt;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupMBWayScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.EvSelectionSummaryKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.GoogleMapSnapShotKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationDistanceButtonKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.WashCodeDisplayKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern.ModernPinConfirmationScreenKt;
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.PackageSelectionScreenKt;
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator;
import com.cyvilio.native_tanktaler_android.main.presentation.component.DropdownKt;
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel;
import com.cyvilio.ui_library.v3.compose.RydBadgeColor;
import com.cyvilio.ui_library.v3.compose.RydBadgeKt;
import com.cyvilio.ui_library.v3.compose.RydCircularProgressColors;
import com.cyvilio.ui_library.v3.compose.RydCircularProgressKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Recompose callback shared by several composables; {@code index} selects which one is re-invoked
 * with the captured arguments.
 */
public final class ComposeScreenLambda implements Function2 {
    /**
     * Chooses the branch in invoke; values outside 0 to 28, including negatives, all run the
     * default branch.
     */
    public final int index;
    /**
     * Cast per branch; in branches 0, 21 and 23 it is the activity whose member composable is
     * called, and elsewhere it is an ordinary argument that may go to any parameter position.
     */
    public final Object first;
    /**
     * Cast per branch; it is not always the second argument of the target, for example in branch 2
     * it becomes the first.
     */
    public final Object second;
    /**
     * Cast per branch; in most branches it becomes the third argument of the target call, but in
     * branch 13 it becomes the second.
     */
    public final Object third;
    /**
     * Change flags captured from the original call; invoke never reads its own second argument and
     * always derives the passed flags from this value instead.
     */
    public final int flags;

    /**
     * Stores the arguments in slot order: obj to first, obj2 to second, obj3 to third.
     */
    public ComposeScreenLambda(Object obj, Object obj2, Object obj3, int i3, int i4) {
        this.index = i4;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.flags = i3;
    }

    /**
     * The String goes to second, not first, so a call such as (text, modifier, colors, f, 28)
     * gives the badge branch its text from second and its modifier from first.
     */
    public ComposeScreenLambda(String str, Object obj, Object obj2, int i3, int i4) {
        this.index = i4;
        this.second = str;
        this.first = obj;
        this.third = obj2;
        this.flags = i3;
    }

    /**
     * Example: ("a", "b", activity, f, 0) stores "a" in second, "b" in third and activity in
     * first, so branch 0 calls activity.ScreenContent("a", "b", composer, flags).
     */
    public ComposeScreenLambda(String str, String str2, Object obj, int i3, int i4) {
        this.index = i4;
        this.second = str;
        this.third = str2;
        this.first = obj;
        this.flags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Object obj3 = this.first;
        Object obj5 = this.third;
        Object obj4 = this.second;
        // Any non-Composer first argument fails here before a branch is chosen.
        Composer composer = (Composer) obj;
        switch (this.index) {
            case 0: {
                int stability = LoginRegisterActivity.stability;
                // ORing 1 into the saved flags sets the low bit, which marks the re-run as forced
                // so it is not skipped, and updateChangedFlags then adjusts the per-argument bits
                // before they are passed as the final argument; every branch repeats this step.
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Screen content takes two Strings from second and third, so this index pairs with
                // the String, String, Object constructor.
                String str = (String) obj4;
                String str2 = (String) obj5;
                ((LoginRegisterActivity) obj3).ScreenContent(str, str2, composer, a);
                return unit;
            }
            case 1: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ModernPinConfirmationScreenKt.ModernPinConfirmationScreen((TorriLorPinValidator) obj3, (Function1) obj4, (Function1) obj5, composer, a);
                return unit;
            }
            case 2: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Argument order differs from slot order: the String in second comes first and the
                // Function3 in first is passed second.
                CreateAccountScreenKt.CreateAccountScreen((String) obj4, (Function3) obj3, (Function0) obj5, composer, a);
                return unit;
            }
            case 3: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                MapError error = (MapError) obj4;
                AppNavigator navigator = (AppNavigator) obj5;
                MapDialogKt.MapDialog((DeviceLocationViewModel) obj3, error, navigator, composer, a);
                return unit;
            }
            case 4: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // All three slots are cast to non-null-checked types; a null slot is passed
                // through unchanged.
                PoiFilterScreenKt.filterSections((List) obj3, (PaddingValuesImpl) obj4, (Function1) obj5, composer, a);
                return unit;
            }
            case 5: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The first slot must hold an ArrayList specifically; a List of another class
                // fails this cast.
                PoiFilterScreenKt.customSingleSelectOptions((ArrayList) obj3, (String) obj4, (Function1) obj5, composer, a);
                return unit;
            }
            case 6: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                TorriLorStaticUIEntity staticEntity = (TorriLorStaticUIEntity) obj4;
                Function1 function1 = (Function1) obj5;
                // The wash-package selection state in first is passed first, with the static
                // entity and callback following from second and third.
                PackageSelectionScreenKt.PackageSelectionScreen((TorriLorUIStateEntity.WashPackagesSelection) obj3, staticEntity, function1,
                        composer, a);
                return unit;
            }
            case 7: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                OnGoingOrderBannerKt.OnGoingOrderBanner((LastOnGoingEVOrderBannerStateStatus) obj3, (Function0) obj4, (Modifier) obj5, composer, a);
                return unit;
            }
            case 8: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PoisListBottomSheetKt.PoisListBottomSheet((PoisListBottomSheetVisibilityState) obj3, (Function0) obj4, (Function1) obj5, composer, a);
                return unit;
            }
            case 9: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The location handler receives camera state, a result launcher and a callback in
                // slot order.
                MapHandlersKt.MapLocationHandler((CameraPositionState) obj3, (ManagedActivityResultLauncher) obj4, (Function1) obj5, composer, a);
                return unit;
            }
            case 10: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambdaImpl content = (ComposableLambdaImpl) obj4;
                Function0 function0 = (Function0) obj5;
                // The content lambda stored in second is passed as the middle argument, between
                // the modifier and the dismiss callback.
                DropdownKt.Dropdown((Modifier) obj3, content, function0, composer, a);
                return unit;
            }
            case 11: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SpannableStringBuilder builder = (SpannableStringBuilder) obj3;
                // The builder held in first is passed last, after the two Strings from second and
                // third.
                GasStationFuelTableKt.FuelTableRow((String) obj4, (String) obj5, builder, composer, a);
                return unit;
            }
            case 12: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = (Modifier) obj4;
                Function0 function0 = (Function0) obj5;
                PoiListItemKt.PoiListItem((PoiItemEntity) obj3, modifier, function0, composer, a);
                return unit;
            }
            case 13: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The Function0 held in first goes last while the two Strings lead, so this branch
                // fits the String, String, Object constructor: ("t", "s", onClick, f, 13) becomes
                // PoiListInfo("t", "s", onClick, ...).
                PoiListScreenKt.PoiListInfo((String) obj4, (String) obj5, (Function0) obj3, composer, a);
                return unit;
            }
            case 14: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                String str = (String) obj5;
                Modifier modifier = (Modifier) obj3;
                // The modifier in first is moved to the third position, behind the two Strings.
                PoiListScreenKt.PoiListHeader((String) obj4, str, modifier, composer, a);
                return unit;
            }
            case 15: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Update state, refresh callback and item callback are passed in slot order.
                NewsScreenKt.NewsScreen((NewsUpdateState) obj3, (Function0) obj4, (Function1) obj5, composer, a);
                return unit;
            }
            case 16: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function1 function1 = (Function1) obj4;
                Modifier modifier = (Modifier) obj5;
                // Onboarding state, step callback and modifier follow slot order.
                OnboardingScreenKt.OnboardingScreen((OnboardingUiState) obj3, function1, modifier, composer, a);
                return unit;
            }
            case 17: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambdaImpl content = (ComposableLambdaImpl) obj5;
                // Step content lambda comes from third and is passed last.
                OnboardingScreenKt.OnboardingStepContent((Modifier) obj3, (OnboardingStep) obj4, content, composer, a);
                return unit;
            }
            case 18: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Both Function0 slots and the Function2 in second are passed in slot order; no
                // argument types are checked beyond the casts.
                LatLngDialogKt.LatLngDialog((Function0) obj3, (Function2) obj4, (Function0) obj5, composer, a);
                return unit;
            }
            case 19: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                NavigationVisibilityViewModel visibilityViewModel = (NavigationVisibilityViewModel) obj4;
                PaymentMethodEntity paymentMethod = (PaymentMethodEntity) obj5;
                // Payment view model, navigation visibility model and payment entity are passed in
                // slot order.
                DetailScreenKt.DetailScreen((PaymentMethodViewModel) obj3, visibilityViewModel, paymentMethod, composer, a);
                return unit;
            }
            case 20: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Like branch 13, the Function0 in first is not passed first: the String in second
                // leads and the first slot's callback moves to the middle.
                VoucherScreenKt.VoucherScreen((String) obj4, (Function0) obj3, (Function0) obj5, composer, a);
                return unit;
            }
            case 21: {
                int stability = PSPSetupActivity.stability;
                // The first slot is the receiver activity; the StateFlow and callback come from
                // second and third.
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ((PSPSetupActivity) obj3).ScreenContent((StateFlow) obj4, (Function0) obj5, composer, a);
                return unit;
            }
            case 22: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function0 function0 = (Function0) obj4;
                Modifier modifier = (Modifier) obj5;
                // The Function2 in first leads, followed by the callback and modifier.
                PSPSetupMBWayScreenKt.PSPSetupMBWayScreen((Function2) obj3, function0, modifier, composer, a);
                return unit;
            }
            case 23: {
                int stability = TorriLorActivity.stability;
                // The first slot is the receiver activity whose error content is re-run with the
                // error entity and mutable state.
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ((TorriLorActivity) obj3).ErrorContent((TorriLorErrorUiEntity) obj4, (MutableState) obj5, composer, a);
                return unit;
            }
            case 24: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                String str = (String) obj4;
                List list = (List) obj5;
                // The list in third is passed as-is; the branch does not inspect its element
                // types.
                EvSelectionSummaryKt.EvSelectionSummary((Modifier) obj3, str, list, composer, a);
                return unit;
            }
            case 25: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambdaImpl content = (ComposableLambdaImpl) obj5;
                // Modifier, map position and content lambda are passed in slot order.
                GoogleMapSnapShotKt.GoogleMapSnapShot((Modifier) obj3, (LatLng) obj4, content, composer, a);
                return unit;
            }
            case 26: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DistanceEntity distance = (DistanceEntity) obj4;
                Function0 function0 = (Function0) obj5;
                // Distance entity from second and callback from third follow the modifier in
                // first.
                StationDistanceButtonKt.StationDistanceButton((Modifier) obj3, distance, function0, composer, a);
                return unit;
            }
            case 27: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                String str = (String) obj4;
                Function0 function0 = (Function0) obj5;
                // Code string from second and callback from third follow the modifier in first.
                WashCodeDisplayKt.WashCodeDisplay((Modifier) obj3, str, function0, composer, a);
                return unit;
            }
            case 28: {
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = (Modifier) obj3;
                RydBadgeColor color = (RydBadgeColor) obj5;
                // Text from second leads and the modifier from first is passed second, matching
                // the String-first constructor.
                RydBadgeKt.RydBadge((String) obj4, modifier, color, composer, a);
                return unit;
            }
            default: {
                // Reached for index 29 and for every other value outside 0 to 28.
                int a = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = (Modifier) obj4;
                RydCircularProgressColors colors = (RydCircularProgressColors) obj5;
                // The progress supplier in first leads, then modifier and colors from second and
                // third.
                RydCircularProgressKt.RydCircularProgress((Function0) obj3, modifier, colors, composer, a);
                return unit;
            }
        }
    }
}
