/*
 * Serves two map callbacks from one view model, chosen by mode. Mode 0 receives a resume/pause
 * effect scope, marks the view model resumed and returns a PauseOrDisposeObserver built from that
 * scope and the view model. Any other mode receives a PoiEntity and launches TorriLor for it with
 * the MAP origin.
 */
package poi.profile

import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.PauseOrDisposeObserver
import kotlinx.coroutines.flow.update

class PoisMapLambda(
    val viewModel: PoisMapViewModel,
    val mode: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                val scope = p1 as LifecycleResumePauseEffectScope
                viewModel.isResumed.update { true }
                return PauseOrDisposeObserver(scope, viewModel)
            }
            else -> {
                val entity = p1 as PoiEntity
                viewModel.launchTorriLor(entity, TorriLorLauncher.LaunchOrigin.MAP)
                return Unit
            }
        }
    }
}
