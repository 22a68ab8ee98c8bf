/*
 * Each class captures the values a screen needs and exposes a single invoke, so it can be passed
 * where a () -> Unit callback is expected, or, for OrderPollingFactory, a function returning an
 * OrderPollingHTTP. The actions clear or update Compose state, validate form fields before
 * forwarding their text to a submit callback, and map a chosen country name back to a
 * SupportedCountry. One opens an image picker once the permission is granted, or else requests
 * that permission. None holds state beyond its constructor arguments; every mutable value lives in
 * the state objects it was given.
 */
package app.ui.actions

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import app.main.navigation.ImagePickerResultCallback
import com.github.dhaval2404.imagepicker.ImagePicker
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.submitMileage
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.navigateToStation
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.torrilor.api.domain.usecase.ProcessPendingOrderUseCase
import com.cyvilio.torrilor.di.modules.CoroutinesModule
import com.cyvilio.torrilor.di.modules.ManagersModule
import com.cyvilio.torrilor.di.modules.StateModule
import com.cyvilio.torrilor.di.modules.UseCasesModule
import com.cyvilio.torrilor.di.modules.UtilsModule
import com.cyvilio.torrilor.manager.OrderStateFlow
import com.cyvilio.torrilor.platform.CoroutineDispatchers
import com.cyvilio.torrilor.polling.OrderPollingHTTP
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.state_watcher.StaleStateWatcher
import kotlinx.coroutines.CoroutineScope

class ClearStateAndNavigateToStationAction(
    private val context: Context,
    private val belongToStationClicked: (TorriLorScreensUIEvent) -> Unit,
    private val uiState: TorriLorUIStateEntity.EvPlugSelection,
    private val entity: TorriLorStaticUIEntity,
    private val mainViewUiState: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Cleared first, so the main view state no longer holds a value when navigateToStation is
        // called with the selection's POI location and the brand name.
        mainViewUiState.value = null
        navigateToStation(
            context,
            belongToStationClicked,
            uiState.poiLocation,
            entity.brandName,
        )
    }
}

class RegistrationSubmitAction(
    private val emailState: EmailState,
    private val firstNameState: FirstNameState,
    private val keyboardController: SoftwareKeyboardController?,
    private val onSubmit: (String, String, String) -> Unit,
    private val extraValue: String,
) : () -> Unit {
    override fun invoke() {
        // Both validate calls run before either isValid check, so the second field is validated
        // even when the first one fails.
        emailState.validate()
        firstNameState.validate()
        if (emailState.isValid() && firstNameState.isValid()) {
            keyboardController?.hide()
            // The callback gets first name, then email, then the value fixed at construction; the
            // keyboard is hidden only on success, and a null controller just skips hiding.
            onSubmit(firstNameState.text, emailState.text, extraValue)
        }
    }
}

class AllaneMileageAction(
    private val mainViewUiState: MutableState<TorriLorScreensUIEvent?>,
    private val status: TorriLorUIStateEntity.Allane,
    private val onEvent: (TorriLorScreensUIEvent) -> Unit,
    private val entity: RydCar,
    private val context: Context,
) : () -> Unit {
    /**
     * Delegates entirely to submitMileage, passing the shared main view state and the Allane
     * state's required mileage.
     */
    override fun invoke() {
        submitMileage(
            mainViewUiState,
            status.requiredMileage,
            onEvent,
            entity,
            context,
        )
    }
}

class CountrySelectionAction(
    private val country: CountryState,
    private val entity: String,
    private val context: Context,
    private val selectedCountry: MutableState<SupportedCountry?>,
    private val isError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        country.text = entity
        country.validate()
        // Maps the display text back to a country by comparing it with each registration entry's
        // localized name; if the text matches no entry's name, selectedCountry becomes Germany
        // rather than null.
        selectedCountry.value =
            SupportedCountry.registrationEntries().firstOrNull { context.getString(it.nameStringResId) == entity }
                ?: SupportedCountry.Germany
        // The error flag is cleared whichever country was resolved, including the Germany
        // fallback.
        isError.value = false
    }
}

class PickPictureAction(
    private val context: Context,
    private val permission: String,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val viewModel: PictureEditViewModel,
    private val resultLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Unwraps the context until the hosting MainActivity is found
        var current: Context? = context
        // The loop stops at the first MainActivity, or when the chain ends because a context is
        // not a ContextWrapper or its base context is null; in that case current ends up null.
        while (current != null && current !is MainActivity) {
            current = (current as? ContextWrapper)?.baseContext
        }

        (current as MainActivity?)
            ?.also {
                // The permission is checked against the original context, while the picker is
                // built on the unwrapped activity.
                if (ContextCompat.checkSelfPermission(
                    /* context = */ context,
                    /* permission = */ permission
                ) == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.Builder(it)
                        .apply {
                            this.c =
                                1.0f

                            this.d =
                                1.0f

                            this.e =
                                true

                            this.f =
                                1024 * 1024L
                        }
                        .b(
                            ImagePickerResultCallback(
                                viewModel,
                                resultLauncher,
                                1,
                            )
                        )
                }
                else {
                    // Without the grant this only requests the permission; nothing in this action
                    // opens the picker afterwards.
                    permissionLauncher.launch(permission)
                }
            }
    }
}

/**
 * Each invoke builds a new OrderPollingHTTP, reading every dependency from the modules at call
 * time rather than at construction.
 */
class OrderPollingFactory(
    managersModule: ManagersModule,
    private val stateModule: StateModule,
    private val useCasesModule: UseCasesModule,
    private val coroutinesModule: CoroutinesModule,
    private val utilsModule: UtilsModule,
) : () -> OrderPollingHTTP {
    override fun invoke(): OrderPollingHTTP {
        val orderStateManager: LibraryOrderFlowDataStateManager = stateModule.flowStateManager
        val processPendingOrderUseCase: ProcessPendingOrderUseCase = useCasesModule.getFuelPrices
        val coroutineScope: CoroutineScope = coroutinesModule.scope
        val staleStateWatcher: StaleStateWatcher = utilsModule.priceFormatter
        val orderStateFlow: OrderStateFlow = stateModule.getOrderState()
        val coroutineDispatchers: CoroutineDispatchers = coroutinesModule.dispatcher

        // The arguments follow OrderPollingHTTP's parameter order: order state flow, use case,
        // state manager, scope, watcher, then dispatchers. This differs from the order in which
        // the locals are read above.
        return OrderPollingHTTP(
            orderStateFlow,
            processPendingOrderUseCase,
            orderStateManager,
            coroutineScope,
            staleStateWatcher,
            coroutineDispatchers,
        )
    }
}
