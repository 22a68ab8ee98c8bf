/*
 * Bundles many small payment and station UI handlers into one function class, chosen by
 * actionType. subject and target are untyped and cast in each branch; a value of the wrong type
 * throws ClassCastException. Branches 11 and 12 return an animation progress Float. The other
 * branches run for their side effects, such as emitting TorriLorScreensUIEvent values, toggling
 * Compose state, or starting the dialer. Any actionType outside 0 to 13 reaches the else branch.
 */
package app.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.airbnb.lottie.compose.LottieAnimatable
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import kotlin.jvm.internal.Ref

class PaymentUiAction(private val actionType: Int, private val subject: Any?, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionType) {
            0 -> {
                (subject as SoftwareKeyboardController?)?.hide()
                val onConfirmProviderClick = target as () -> Unit
                onConfirmProviderClick()
            }
            1 -> {
                val modifiedCommandData = subject as Ref.ObjectRef<AuthorizeOrder>
                val interactorInstance = target as OrderBasicInteractor

                val packedPrice = modifiedCommandData.element.authorizePrice
                // This cast requires the interactor's flowStateManager to be a
                // LibraryFlowStateManagerImpl; any other implementation throws here.
                val libState = interactorInstance.flowStateManager as LibraryFlowStateManagerImpl
                val rawData = libState.flowData.price
                // The price from the flow data wins over the price already in the command. For
                // example, if flowData.price is null, the existing authorizePrice is kept. The new
                // command is written back through the Ref, so the caller sees the change.
                modifiedCommandData.element = modifiedCommandData.element.copy(
                    authorizePrice = rawData ?: packedPrice
                )
            }
            2 -> {
                val isPinVisible = subject as MutableState<Boolean>
                val mutableVisualTransformation = target as MutableState<VisualTransformation>
                isPinVisible.value = !isPinVisible.value
                // The transformation follows the flipped flag: a visible PIN shows plain text, and
                // a hidden PIN is masked.
                mutableVisualTransformation.value = if (isPinVisible.value) VisualTransformation.None else PasswordVisualTransformation()
            }
            3 -> {
                val isActiveModel = subject as MutableState<Boolean>
                val activityInstance = target as TorriLorActivity
                // The active flag is cleared before the finish event is emitted.
                isActiveModel.value = false
                activityInstance.torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.FinishOnGoingCharging)
            }
            4 -> {
                val record = target as LoyaltySetupState
                (subject as (String, Boolean) -> Unit)(record.needsSetupLoyalty.id, true)
            }
            5 -> {
                val parameter = (subject as State<TorriLorUIStateEntity>).value
                val torriLorViewModel = target as TorriLorViewModel
                // The checks run in order and the first match wins, so a state that is of more
                // than one of these types is handled by the earliest branch. A state of none of
                // them emits nothing.
                when {
                    parameter is TorriLorUIStateEntity.Hideable -> {
                        torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.HideEvProgressScreen)
                    }
                    parameter is TorriLorUIStateEntity.Cancelable -> {
                        torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.FinishFlow(false))
                    }
                    parameter is TorriLorUIStateEntity.Resettable -> {
                        torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.ResetFlowAction)
                    }
                    parameter is TorriLorUIStateEntity.PinConfirmation -> {
                        torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.CancelPaypalPinConfirmation)
                    }
                    parameter is TorriLorUIStateEntity.Completable -> {
                        torriLorViewModel.emitScreenEvent(TorriLorScreensUIEvent.FinishFlow(true))
                    }
                    else -> {}
                }
            }
            6 -> {
                val manager = subject as FocusManager
                val reference = target as MutableState<Boolean>
                // Focus is cleared before the flag is set.
                manager.clearFocus()
                reference.value = true
            }
            7 -> {
                (subject as (PriceEntity) -> Unit)(target as PriceEntity)
            }
            8 -> {
                (subject as (PumpFuelTypeEntity) -> Unit)(target as PumpFuelTypeEntity)
            }
            9 -> {
                (subject as (PumpEntity) -> Unit)(target as PumpEntity)
            }
            10 -> {
                val action = subject as (Boolean) -> Unit
                val callback = target as (TorriLorScreensUIEvent) -> Unit
                // The flag callback runs with true before the Google payment event is sent.
                action(true)
                callback(TorriLorScreensUIEvent.SubmitPaymentWithGoogle)
            }
            11 -> {
                val condition = subject as TorriLorUIStateEntity.PayComplete
                val source = target as LottieAnimatable
                // Until the payment is complete, the animation's current progress is passed
                // through, so 0.4 stays 0.4. Once complete, the result is pinned to 1f.
                when (condition.isComplete()) {
                    false -> (source.value as Float).toFloat()
                    else -> 1f
                }
            }
            12 -> {
                val phase = subject as TorriLorUIStateEntity.WashPayCompletion
                val animatable = target as LottieAnimatable
                // This follows the same rule as branch 11, for the wash payment completion state.
                when (phase.isComplete()) {
                    false -> (animatable.value as Float).toFloat()
                    else -> 1f
                }
            }
            13 -> {
                // A null payment method gives a null providerMethod, which falls to ConfirmOrder.
                val nextScreenEvent = (subject as PaymentMethodEntity?)?.providerMethod
                val onConfirmOrder = target as (TorriLorScreensUIEvent) -> Unit
                when (nextScreenEvent) {
                    ProviderMethod.GOOGLE -> onConfirmOrder(TorriLorScreensUIEvent.SubmitPaymentWithGoogle)
                    ProviderMethod.AMAZON -> onConfirmOrder(TorriLorScreensUIEvent.SubmitPaymentWithAmazon)
                    else -> onConfirmOrder(TorriLorScreensUIEvent.ConfirmOrder)
                }
            }
            else -> {
                // This branch serves every actionType without its own branch, and it always casts
                // subject to EvPayComplete.
                val emergencyNumber = (subject as TorriLorUIStateEntity.EvPayComplete).emergencyNumber
                val context = target as Context
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call. For example, number 112 becomes the data tel:112.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$emergencyNumber")
                context.startActivity(intent, null)
            }
        }
    }
}
