/*
 * Replays a captured one-argument composable call. The instance keeps a target value, a changed
 * mask and a kind. invoke casts the target to the type the selected function needs and calls that
 * function with the composer it receives. Values 0 to 13 each pick one function, and every other
 * value reaches WaitingScreen. The target's type is checked only when invoke runs, so a wrong
 * pairing of kind and target surfaces there.
 */
package app.compose.recompose

import android.view.Window
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.google.android.gms.maps.MapView
import com.google.maps.android.compose.GoogleMapKt
import com.cyvilio.native_tanktaler_android.core.common.util.OnLifecycleEventKt
import com.cyvilio.native_tanktaler_android.core.presentation.TankTalerActivity
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetKt
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.screen.OnboardingScreenKt
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingStep
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PostPayProcessingScreenKt
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVWaitingPlugInKt
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackageItemKt
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.utils.EdgeToEdgeKt
import com.cyvilio.native_tanktaler_android.main.presentation.utils.WindowKt

/**
 * Restarts one of several composables taking a single argument; [kind] selects which.
 */
class ComposableRenderLambda(
    @JvmField val target: Any?,
    @JvmField val changed: Int,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Casts to Function2<Any?, Any?, Unit> and List<Nothing> check only the raw interface, not the
     * element or parameter types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        // rawChanged is ignored; the captured mask is used with bit 0 set. For example, a captured
        // 4 becomes 5 before updateChangedFlags.
        val composer = rawComposer as Composer
        val flags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
        when (kind) {
            // Kinds 0, 10 and 12 call members on the captured activity, and these pass flags
            // before composer. The top-level functions in the other branches take the target first
            // and flags last.
            0 -> (target as ForceUpdateActivity)
                .ForceUpdateApp(flags, composer)
            1 -> PackageItemKt
                .OfferingList(target as List<Nothing>, composer, flags)
            2 -> PoisListBottomSheetKt
                .PoiListItem(target as PoiEntity, composer, flags)
            3 -> EdgeToEdgeKt
                .useModernEdgeToEdge(target as MainViewModel, composer, flags)
            4 -> WindowKt
                .keepScreenOn(target as Window, composer, flags)
            5 -> OnboardingScreenKt
                .UrlIllustration(target as OnboardingStep.Illustration.Url, composer, flags)
            6 -> OnboardingScreenKt
                .ResourceIllustration(target as OnboardingStep.Illustration.Resource, composer, flags)
            7 -> OnboardingScreenKt
                .DescriptionText(target as OnboardingStep.Description, composer, flags)
            8 -> OnboardingScreenKt
                .TitleText(target as OnboardingStep.Title, composer, flags)
            // Kind 9 requires the target to be a MapView, or the cast throws before the call.
            9 -> GoogleMapKt
                .b(target as MapView, composer, flags)
            10 -> (target as PSPSetupActivity)
                .PSPSetupApp(flags, composer)
            11 -> OnLifecycleEventKt
                .OnLifecycleEvent(target as Function2<Any?, Any?, Unit>, composer, flags)
            12 -> (target as TankTalerActivity)
                .ErrorDialogContent(flags, composer)
            13 -> PostPayProcessingScreenKt
                .PostPayProcessingScreen(target as TorriLorStaticUIEntity, composer, flags)
            else -> EVWaitingPlugInKt
                .WaitingScreen(target as PoiLocation, composer, flags)
        }
        // The callee's result is discarded, so invoke yields Unit for every kind.
        return Unit
    }
}
