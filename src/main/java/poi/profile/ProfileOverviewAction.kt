/*
 * Maps an integer mode to one profile overview action. The actions are going back, sending an
 * update call, loading account features, resetting the error state and reloading, opening a
 * profile route, or stopping the location mock. Modes without a listed case go back.
 */
package poi.profile

import com.cyvilio.location.RydLocationMocker
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.model.Account
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewScreenState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel

class ProfileOverviewAction(
    val viewModel: ProfileOverviewViewModel,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> viewModel.navigateBack()
            1 -> viewModel.makeUpdateCall()
            2 -> viewModel.makeUpdateCall()
            3 -> viewModel.navigateBack()
            // Runs only when no feature load is in progress and the session holds an account with
            // a non-null id. The flag is set before the request, so a repeat call does nothing
            // while it stays set.
            4 -> {
                if (!viewModel.isLoadingFeatures) {
                    val account: Account? = Session.account
                    if (account != null) {
                        val id = account.id
                        if (id != null) {
                            viewModel.isLoadingFeatures = true
                            viewModel.accountObserver.updateAccountFeatures(
                                id,
                                true
                            )
                        }
                    }
                }
            }
            5 -> viewModel.navigateBack()
            6 -> viewModel.navigateBack()
            7 -> viewModel.navigateBack()
            8 -> viewModel.navigateBack()
            9 -> viewModel.navigateBack()
            10 -> viewModel.navigateBack()
            11 -> viewModel.navigateBack()
            // Goes back two screens in a single action.
            12 -> {
                viewModel.navigateBack()
                viewModel.navigateBack()
            }
            13 -> viewModel.navigator.navigateTo("profile/refer_friend")
            14 -> viewModel.navigator.navigateTo("profile/cars")
            // screenState.value must be a ProfileOverviewScreenState or the cast throws. A copy
            // with encounteredError set to false is saved under the state key before the account
            // reload starts.
            15 -> {
                val state =
                    (viewModel.screenState.value as ProfileOverviewScreenState).copyWithEncounteredError(
                        encounteredError = false
                    )
                viewModel.savedStateHandle["profile_screen_state_key"] =
                    state
                viewModel.accountObserver.reloadAccount()
            }
            16 -> viewModel.navigator.navigateTo("profile/settings")
            17 -> {
                // stops the running mock and turns mock mode off
                val mocker: RydLocationMocker = viewModel.locationMocker
                // If there is no running job, the cancel is skipped, but mock mode is still turned
                // off.
                mocker.mockJob?.cancel(null)
                mocker.locationClient.locationProvider.setMockMode(false)
            }
            18 -> viewModel.navigator.navigateTo("profile/payment_methods")
            19 -> viewModel.navigator.navigateTo("profile/loyalty_programs")
            20 -> viewModel.navigator.navigateTo("profile/vouchers?voucherCode={voucherCode}")
            21 -> viewModel.navigator.navigateTo("profile/wash_tickets")
            else -> viewModel.navigateBack()
        }
    }
}
