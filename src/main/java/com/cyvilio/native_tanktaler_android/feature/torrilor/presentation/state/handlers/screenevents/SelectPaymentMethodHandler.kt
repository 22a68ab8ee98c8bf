/*
 * Applies a user's choice of payment method to the pay flow. It records the choice in the top-up
 * purchase controller, rebuilds PayFlowState with the new method and then tells the screen through
 * torriLorEventHandler. Google Pay first suspends on IO until googlePayDelegate reports whether
 * the device can pay, and stores that answer in the state. Every other method writes a
 * shouldRequestPin flag to storage and works out whether the card should be saved. Both paths drop
 * the order discount when a different method id is chosen.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.getPaymentMethodTypeForTorriLor
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The callback receives the chosen method only after the new state has been pushed through
 * updateState, on both paths.
 */
class SelectPaymentMethodHandler(
  private val rydStorage: RydStorage,
  private val topUpInteractor: TopUpInteractor,
  private val googlePayDelegate: GooglePayDelegate,
  private val torriLorEventHandler: (PaymentMethodEntity) -> Unit,
) : TorriLorHandlers {

  override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        updateState: (TorriLorHandlerResult) -> Unit,
        event: TorriLorViewModelEvents,
    ) {
    // The handler reads the incoming event only as ChoosePaymentMethod and has no branch for any
    // other event type.
    val chooseEvent = event.getTorriLorUIEventAs<TorriLorScreensUIEvent.ChoosePaymentMethod>()
    if (chooseEvent.paymentMethod.providerMethod != ProviderMethod.GOOGLE_PAY) {
      val currentState = getState()
      RydLog.logMultiple("Changing payment method $chooseEvent")
      // A PIN is requested only for methods that carry a non-empty PayPal email. The flag is
      // written synchronously under the key shouldRequestPin, so it is stored before the state
      // changes.
      val shouldRequestPin = chooseEvent.paymentMethod.paypal.email.isNotEmpty()
      rydStorage.storageV2.storeObjectBlocking(
        value = shouldRequestPin,
        clazz = Boolean::class.java,
        key = "shouldRequestPin"
      )
      val shouldSaveCard = when (chooseEvent.paymentMethod.providerMethod) {
        // For PayPal the card is saved only when the session holds no PayPal method yet. A null
        // list counts as empty and gives true, while a list with one PAYPAL entry gives false.
        ProviderMethod.PAYPAL -> Session.paymentMethods.first.orEmpty().none { it.providerMethod == ProviderMethod.PAYPAL.name }
        ProviderMethod.APPLE_PAY -> true
        else -> false
      }

      /** Store the selected payment method in the TopUpInteractor*/
      topUpInteractor.purchaseController.selectAttribute(
        OrderAttributes.PaymentInformation(
          PaymentMethodInformation(
            paymentMethodId = chooseEvent.paymentMethod.id,
            paymentMethodType = chooseEvent.paymentMethod.getPaymentMethodTypeForTorriLor(),
          )
        )
      )
      // The discount survives only when the same method id is picked again: with id a selected and
      // b chosen, orderDiscountEntity becomes null.
      val newState = currentState.copy(
        selectedPaymentMethod = chooseEvent.paymentMethod,
        orderDiscountEntity = if (currentState.selectedPaymentMethod?.id
          != chooseEvent.paymentMethod.id
        ) {
          null
        } else {
          currentState.orderDiscountEntity
        },
        shouldSaveCard = shouldSaveCard
      )
      // The state is updated before torriLorEventHandler hears of the new method.
      updateState(TorriLorHandlerResult(newPayFlowScreenState = newState))
      torriLorEventHandler(chooseEvent.paymentMethod)
    } else {
      /** If GPay was clicked, we need to perform any extra processing
       * to see if GPay is available. Callback will change screen state
       */
      val useGPayResult = withContext(Dispatchers.IO) {
        // Turns the delegate's two callbacks into one Boolean: onError resumes with false and
        // onSuccess with true. The coroutine waits until one of them fires or it is cancelled.
        suspendCancellableCoroutine<Boolean> { cont ->
          googlePayDelegate.isReadyToPay2(
            onError = {
              cont.resume(false)
            },
            onSuccess = {
              cont.resume(true)
            }
          )
        }
      }

      RydLog.logMultiple("Google play state is $useGPayResult for the user ${Session.userPair?.first?.id}")
      // State is read after the wait, so changes made while the readiness check ran are not
      // overwritten by a stale copy.
      val currentState = getState()
      // The Google Pay method is selected even when the check returned false. isGooglePayAvailable
      // carries the answer, and shouldSaveCard is always false on this path.
      val newState = currentState.copy(
        selectedPaymentMethod = chooseEvent.paymentMethod,
        orderDiscountEntity = if (currentState.selectedPaymentMethod?.id
          != chooseEvent.paymentMethod.id
        ) {
          null
        } else {
          currentState.orderDiscountEntity
        },
        isGooglePayAvailable = useGPayResult,
        shouldSaveCard = false
      )
      /** Store the selected payment method in the TopUpInteractor*/
      topUpInteractor.purchaseController.selectAttribute(
        OrderAttributes.PaymentInformation(
          PaymentMethodInformation(
            paymentMethodId = chooseEvent.paymentMethod.id,
            paymentMethodType = chooseEvent.paymentMethod.getPaymentMethodTypeForTorriLor(),
          )
        )
      )
      updateState(TorriLorHandlerResult(newPayFlowScreenState = newState))
      torriLorEventHandler(chooseEvent.paymentMethod)
    }
  }
}
