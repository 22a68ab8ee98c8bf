/*
 * Loads the user's loyalty programs and chooses one loyalty card for a station. Results are
 * written into a SavedStateHandle, and both public flows read from those same keys, so they keep
 * their values when the state is restored. Loading starts once on creation. loadCurrentLoyalty
 * loads again and does its matching only after the new list is stored, so it always compares
 * against fresh data. buildLoyaltyUrl is separate from this flow: it reads the session directly to
 * build the web page address.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen

import com.cyvilio.ryd.BackendEnvironment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureLoyalty
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.common.util.LocaleUtils
import com.cyvilio.native_tanktaler_android.core.common.webview.buildWebUrl
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.model.LoyaltyProgramDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetLoyaltyProgramsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProgramEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProgramState
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LoyaltySetupViewModel(
    private val loyaltyProgramsUseCase: GetLoyaltyProgramsUseCase,
    private val savedStateHandle: SavedStateHandle,
    navigator: AppNavigator,
) : ViewModel() {

    companion object {
        /**
         * Each key must match between the getStateFlow call that reads it and the assignments that
         * write it.
         */
        private const val LOYALTY_PROGRAMS_HANDLE_KEY = "loyalty_programs_handle_key"
        private const val LOYALTY_SETUP_STATE_HANDLE_KEY = "current_loyalty_state_handle_key"
    }

    /**
     * Holds an empty LoyaltyProgramState until the first result arrives.
     */
    val loyaltyProgramsState: StateFlow<LoyaltyProgramState> =
        savedStateHandle.getStateFlow(
            key = LOYALTY_PROGRAMS_HANDLE_KEY,
            initialValue = LoyaltyProgramState()
        )

    val currentLoyaltyState: StateFlow<LoyaltySetupState> =
        savedStateHandle.getStateFlow(
            key = LOYALTY_SETUP_STATE_HANDLE_KEY,
            initialValue = LoyaltySetupState(null, null)
        )


    init {
        // Every new instance sends a request right away, before any screen asks for one.
        loadLoyaltyPrograms()
    }

    fun loadLoyaltyPrograms(onLoaded: (() -> Unit)? = null) {
        // Each call starts its own collection in viewModelScope, and it lasts until the view model
        // is cleared.
        loyaltyProgramsUseCase()
            .onEach { result ->
                if (result is ApiResult.Success) {
                    // A null data list becomes an empty list, so consumers never get a null
                    // program list.
                    savedStateHandle[LOYALTY_PROGRAMS_HANDLE_KEY] = LoyaltyProgramState(
                        loyaltyPrograms = result.data?.map { program ->
                            LoyaltyProgramEntity(
                                id = program.id,
                                programName = program.programName,
                                isActive = program.isActive,
                                provider = program.provider,
                                cardNumber = program.cardNumber,
                                email = program.email,
                            )
                        }.orEmpty()
                    )
                    // The callback runs only after the new state is stored, so loadCurrentLoyalty
                    // reads this result rather than an older one.
                    onLoaded?.invoke()
                } else {
                    RydLog.logVerbose("There was an error getting the loyalty programs")
                    // Any result that is not a success replaces the stored state with an error
                    // state, and onLoaded is not called.
                    savedStateHandle[LOYALTY_PROGRAMS_HANDLE_KEY] = LoyaltyProgramState(hasError = true)
                }
            }
            .launchIn(scope = viewModelScope)
    }

    /**
     * Picks the path from the session. With a base URL and an account, instantAdd true gives
     * "loyalty/add" and false gives "loyalty". If either is missing, the path is "error". A
     * missing token or account id is sent as an empty string.
     */
    fun buildLoyaltyUrl(validProgram: String?, instantAdd: Boolean): String {
        val accountId = Session.account?.id
        val baseUrl = BackendEnvironment.baseUrl
        return buildWebUrl(
            relativePath = when {
                baseUrl != null && accountId != null -> {
                    if (instantAdd) {
                        "loyalty/add"
                    } else {
                        "loyalty"
                    }
                }

                else -> "error"
            },
            authToken = Session.authToken.orEmpty(),
            lang = LocaleUtils.language(),
            account = accountId.orEmpty(),
            selectedThingId = null,
            extraParams = mapOf(
                "programId" to validProgram,
            ),
        )
    }

    /**
     * The pay summary's loyalty card: once the user's programs are loaded, the station's first
     * supported program is the user's own card of it, else the open program of the account's
     * loyalty feature to set up, else none.
     */
    fun loadCurrentLoyalty(supportedPrograms: List<String>) = loadLoyaltyPrograms {
        // An empty list gives a null name, and no uppercased program name equals null. For
        // example, with no supported programs both fields of the state stay null.
        val name = supportedPrograms.firstOrNull()?.uppercase()
        // The cast is nullable, so an account without a loyalty feature gives null here and no
        // open programs.
        val loyalty = Session.findFeatureDto(AccountFeatureType.LOYALTY) as AccountFeatureLoyalty?
        // Programs that still accept new subscriptions, when the feature is enabled
        val openPrograms = (if (loyalty != null && loyalty.isEnabled) loyalty.programs.orEmpty() else emptyList())
            .filter { !it.blockNewSubscriptions }
        // Both sides are uppercased, so the match ignores case. For example, "payback" from the
        // station matches the user's "Payback" card.
        val own = loyaltyProgramsState.value.loyaltyPrograms.find { it.programName.uppercase() == name }
        val open = openPrograms.find { it.programName.uppercase() == name }
        // The user's own program wins over an open program with the same name.
        savedStateHandle[LOYALTY_SETUP_STATE_HANDLE_KEY] = LoyaltySetupState(
            own,
            open?.takeIf { own == null }?.let {
                // Copies only the fields the setup screen needs from the account's feature
                // program.
                LoyaltyProgramDetailsEntity(
                    providerName = it.providerName,
                    icon = it.icon,
                    id = it.id,
                    termsAndConditionsUrl = it.termsAndConditionsUrl,
                    programName = it.programName,
                )
            },
        )
    }
}
