/*
 * Replays a captured two-argument composable call under the composer it is given. Each instance
 * stores two arguments, a changed mask and a kind number. invoke casts the arguments back to the
 * types the selected function expects, then calls it. The three constructors differ only in
 * parameter order and in the static types they accept, and one of them fixes kind 9. Callers must
 * pair each kind with arguments of the matching runtime types, because a mismatched non-null value
 * only shows up at invoke, as a ClassCastException. All fields are read-only, so one instance can
 * be invoked any number of times with the same captured values.
 */
package app.compose.recompose

import android.text.SpannableString
import android.text.Spanned
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import com.google.maps.android.compose.MapClickListenersKt
import com.cyvilio.native_tanktaler_android.core.common.ui.RydSnackBarKt
import com.cyvilio.native_tanktaler_android.core.common.ui.RydSnackBarPosition
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterScreenKt
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterScreenUiState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.OnGoingOrderBannerKt
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoiFlyoutMarkerKt
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.PoiDetailsScreenKt
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsItemKt
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.screen.OnboardingScreenKt
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingStep
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerStateStatus
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileAlertDialogKt
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProgramEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileSuccess
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditScreenKt
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreenKt
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreenState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.HelpScreenKt
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPDetailsItemKt
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupPinScreenKt
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.LoyaltyProgramSelectionItemKt
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PlugItemKt
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashScreenKt
import com.cyvilio.ui_library.v3.compose.RydCircularProgressColors
import com.cyvilio.ui_library.v3.compose.RydCircularProgressKt
import com.cyvilio.ui_library.v3.compose.RydTopNavigationKt
import com.cyvilio.ui_library.v3.compose.TopNavigationAction
import app.lambdas.UiActionRunnable
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Restarts one of several composables taking two arguments; [kind] selects which.
 */
class ComposableDispatchLambda : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 through 28 each name one function, and every other
     * value, such as 29 or a negative number, falls through to the TopNavigationIcon branch.
     */
    @JvmField
    val kind: Int
    /**
     * primary and secondary are not tied to fixed parameter positions. For kinds such as 0, 4, 12
     * and 20, primary is a Modifier. For kinds 1, 8 and 22, secondary is the data and primary the
     * callback. Each branch decides which argument goes where.
     */
    @JvmField
    val primary: Any?
    @JvmField
    val secondary: Any?
    @JvmField
    val changed: Int

    /**
     * Casts to generic types such as Function1<Any?, Unit>, Set<Nothing> and List<Nothing> check
     * only the raw interface at runtime. A collection element or callback parameter of the wrong
     * type is therefore not caught here, only where the callee uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        // The first argument must be the Composer the call runs under. The second, rawChanged, is
        // never read, because the mask captured at construction is used instead.
        val composer = rawComposer as Composer
        // Bit 0 of the captured mask is set before the mask goes through updateChangedFlags. For
        // example, a captured 6 becomes 7 before conversion. The same flags value is handed to
        // whichever branch runs.
        val flags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
        when (kind) {
            // This branch calls a member of the captured activity, so secondary is the receiver
            // and primary the only value argument. Kinds 6 and 23 follow the same pattern with
            // their own receiver types.
            0 -> (secondary as ForceUpdateActivity)
                .ForceUpdateContent(
                    primary as Modifier,
                    composer,
                    flags
                )
            // Kinds 1 to 3 all take secondary as the data and primary as a one-argument callback.
            // Kind 3 accepts any Set, since the Set<Nothing> cast does not check elements.
            1 -> PoiFilterScreenKt
                .filterList(
                    secondary as PoiFilterScreenUiState,
                    primary as Function1<Any?, Unit>,
                    composer,
                    flags
                )
            2 -> PoiFilterScreenKt
                .evPlugOutputOptions(
                    secondary as EvPlugOutput,
                    primary as Function1<Any?, Unit>,
                    composer,
                    flags
                )
            3 -> PoiFilterScreenKt
                .evPlugTypeOptions(
                    secondary as Set<Nothing>,
                    primary as Function1<Any?, Unit>,
                    composer,
                    flags
                )
            // Here primary fills the first parameter and secondary the second. Kind 5 just below
            // does the reverse and puts the Modifier last, so the order has to be read per branch.
            4 -> OnGoingOrderBannerKt
                .StatusContent(
                    primary as Modifier,
                    secondary as LastOnGoingEVOrderBannerStateStatus,
                    composer,
                    flags
                )
            5 -> PoiFlyoutMarkerKt
                .poiFlyoutMarker(
                    secondary as PoiFlyoutEntity,
                    primary as Modifier,
                    composer,
                    flags
                )
            6 -> (secondary as MainActivity)
                .applyEdgeToEdge(
                    primary as MainAppState,
                    composer,
                    flags
                )
            7 -> PoiDetailsScreenKt
                .PoiDetailsScreen(
                    secondary as PoiDetailsViewModel,
                    primary as MapViewModel,
                    composer,
                    flags
                )
            8 -> NewsItemKt
                .NewsItem(
                    secondary as NewsEntity,
                    primary as Function1<Any?, Unit>,
                    composer,
                    flags
                )
            // Kind 9 relies on primary being a FunctionReferenceImpl. The PreloadingUIState
            // constructor guarantees this by casting on entry. An instance built with another
            // constructor and kind 9 must also carry such a reference, or this cast throws.
            9 -> SplashScreenKt
                .SplashScreen(
                    secondary as PreloadingUIState,
                    (primary as FunctionReferenceImpl) as Function1<Any?, Unit>,
                    composer,
                    flags
                )
            // Kinds 10 to 12 need the specific OnboardingStep subtypes named in each cast, or a
            // ComposableLambdaImpl for kind 11. Passing a step of another subtype fails here,
            // before the callee runs.
            10 -> OnboardingScreenKt
                .TitleAndDescription(
                    secondary as OnboardingStep.Title,
                    primary as OnboardingStep.Description,
                    composer,
                    flags
                )
            11 -> OnboardingScreenKt
                .StepContent(
                    secondary as OnboardingStep,
                    primary as ComposableLambdaImpl,
                    composer,
                    flags
                )
            12 -> OnboardingScreenKt
                .Illustration(
                    primary as Modifier,
                    secondary as OnboardingStep.Illustration,
                    composer,
                    flags
                )
            // Kind 13 needs secondary to be a MutablePropertyReference0Impl and primary a
            // UiActionRunnable.
            13 -> MapClickListenersKt
                .a(
                    secondary as MutablePropertyReference0Impl,
                    primary as UiActionRunnable,
                    composer,
                    flags
                )
            // Kinds 14 and 15 both pair a result object in secondary with a
            // ProfileOverviewViewModel in primary. They differ only in the dialog called and the
            // class secondary must have.
            14 -> ProfileAlertDialogKt
                .ProfileErrorDialog(
                    secondary as ProfileError,
                    primary as ProfileOverviewViewModel,
                    composer,
                    flags
                )
            15 -> ProfileAlertDialogKt
                .ProfileSuccessDialog(
                    secondary as ProfileSuccess,
                    primary as ProfileOverviewViewModel,
                    composer,
                    flags
                )
            16 -> ProfileEditScreenKt
                .EditForm(
                    secondary as User,
                    primary as ProfileEditViewModel,
                    composer,
                    flags
                )
            17 -> ProfileEditScreenKt
                .ProfileEditScreen(
                    secondary as ProfileEditViewModel,
                    primary as NavigationVisibilityViewModel,
                    composer,
                    flags
                )
            // Kind 18 casts primary to a non-null String, so a null primary fails here before
            // Avatar is entered.
            18 -> ProfileEditScreenKt
                .Avatar(
                    secondary as PictureEditViewModel,
                    primary as String,
                    composer,
                    flags
                )
            19 -> ReferAFriendScreenKt
                .ReferAFriendScreen(
                    secondary as ReferAFriendScreenState,
                    primary as Function0<Unit>,
                    composer,
                    flags
                )
            20 -> HelpScreenKt
                .SpannableTextView(
                    primary as Modifier,
                    secondary as SpannableString,
                    composer,
                    flags
                )
            21 -> HelpScreenKt
                .SpannedTextView(
                    primary as Modifier,
                    secondary as Spanned,
                    composer,
                    flags
                )
            22 -> PSPDetailsItemKt
                .PSPDetailsItem(
                    secondary as PSPMethodDetails,
                    primary as Function1<Any?, Unit>,
                    composer,
                    flags
                )
            23 -> (secondary as PSPSetupActivity)
                .PSPSetupScreens(
                    primary as Modifier,
                    composer,
                    flags
                )
            // Kind 24 is the only branch whose callee takes flags and composer before the two
            // captured arguments. It takes primary before secondary.
            24 -> PSPSetupPinScreenKt
                .PSPSetupPinScreen(
                    flags,
                    composer,
                    primary as Modifier,
                    secondary as Function1<Any?, Unit>
                )
            25 -> RydSnackBarKt
                .RydSnackBar(
                    secondary as SnackbarHostState,
                    primary as RydSnackBarPosition,
                    composer,
                    flags
                )
            26 -> LoyaltyProgramSelectionItemKt
                .LoyaltyProgramSelectionItem(
                    secondary as LoyaltyProgramEntity,
                    primary as Function0<Unit>,
                    composer,
                    flags
                )
            // The List<Nothing> cast admits any list, including an empty one, so an element-type
            // mismatch is not detected by this branch.
            27 -> PlugItemKt
                .FeeSection(
                    secondary as String,
                    primary as List<Nothing>,
                    composer,
                    flags
                )
            // Kind 28 is the last explicit case. Any value outside 0 to 28 reaches the branch
            // after it.
            28 -> RydCircularProgressKt
                .RydCircularProgress(
                    primary as Modifier,
                    secondary as RydCircularProgressColors,
                    composer,
                    flags
                )
            else -> RydTopNavigationKt
                .TopNavigationIcon(
                    primary as Modifier,
                    secondary as TopNavigationAction,
                    composer,
                    flags
                )
        }
        // Whatever the callee returns is dropped, so every kind yields Unit to the caller.
        return Unit
    }

    /**
     * Accepts only a Modifier as primary and stores kind as given, without checking that the
     * chosen branch expects a Modifier in that slot.
     */
    constructor(
        primary: Modifier,
        secondary: Any?,
        changed: Int,
        kind: Int
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.changed = changed
    }

    /**
     * Fixes kind to 9. The cast of primary throws ClassCastException at construction if the
     * function is not a FunctionReferenceImpl, for example a plain Kotlin lambda.
     */
    constructor(
        secondary: PreloadingUIState,
        primary: Function1<*, *>,
        changed: Int
    ) {
        kind = 9
        this.secondary = secondary
        this.primary = primary as FunctionReferenceImpl
        this.changed = changed
    }

    /**
     * Takes both arguments untyped and accepts any kind. Its parameter order differs from the
     * first constructor, so arguments must be matched by position, not by similarity to that one.
     */
    constructor(
        secondary: Any?,
        changed: Int,
        kind: Int,
        primary: Any?
    ) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
        this.changed = changed
    }
}
