/*
 * Builds the payment setup and top-up objects for Koin, choosing which one by the integer given to
 * the constructor. The number maps to a single constructor call, and that call's arguments are
 * fetched from the same Koin scope. Some choices depend on others made here: the Google payment
 * processor takes a delegate, the delegate takes a payments util, and the view model takes both
 * processors. Two choices read or change global state: the billing use case reads the session's
 * stored user, and the view model choice replaces the TorriLor SDK's DI container.
 */
package app.di.definitions

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.repository.PSPRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.FinishPaymentUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.PatchBillingDetailsUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.ProviderSubscriptionUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidatorImp
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.PaymentsUtil
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.AmazonPaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.torrilor.di.TorriLorDI
import com.cyvilio.torrilor.sdk.TorriLor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Koin definitions of pspSetupModule (0 to 3) and topupModule (4 and up),
 * selected by [definitionIndex].
 */
internal class PaymentModuleFactories(private val definitionIndex: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Every call builds a new object, so whether Koin keeps one instance or makes many depends on
     * how each definition is registered, not on this method.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any =
        when (definitionIndex) {
            0 -> run {
                // The result of this lookup is not used; the user comes from the static
                // Session.userPair instead.
                scope.get<Session>()
                // If userPair or its first element is null, this throws IllegalStateException with
                // "user is null", so the definition cannot be resolved when no user is stored.
                val user = checkNotNull(Session.userPair?.first) { "user is null" }
                // The user id is captured when the object is created, so a later change of user
                // does not reach an instance that already exists.
                PatchBillingDetailsUseCase(
                    repository = scope.get(),
                    userId = user.id
                )
            }
            1 -> ProviderSubscriptionUseCase(repository = scope.get())
            // The network client is looked up by the string qualifier "networkClient", so the
            // client must be registered under that exact name.
            2 -> PSPRepositoryImpl(networkClient = scope.get(StringQualifier("networkClient")))
            3 -> FinishPaymentUseCase(repository = scope.get())
            4 -> TorriLorPinValidatorImp(storage = scope.get())
            // Each resolution swaps in a new TorriLorDI, so any earlier view model keeps an
            // interactor from a container that is no longer current.
            5 -> run {
                // Replaces the SDK's DI container with a fresh one
                TorriLor.torriLorDI = null
                val torriLorDI = TorriLorDI()
                TorriLor.torriLorDI = torriLorDI
                // The top-up interactor comes from the new SDK container, while every other
                // argument is resolved from the Koin scope.
                TorriLorViewModel(
                    topUpInteractor = torriLorDI.torriLor.topUpInteractor.value,
                    googlePayDelegate = scope.get(),
                    pinValidator = scope.get(),
                    analyticsTracker = scope.get(),
                    amazonPaymentProcessor = scope.get(),
                    googlePaymentProcessor = scope.get(),
                    featureFlagsProvider = scope.get(),
                    rydStorage = scope.get(),
                    brainTreeDataCollector = scope.get(),
                    savedStateHandle = scope.get(),
                    locationProvider = scope.get(),
                    updateOrderUseCase = scope.get(),
                    getPaymentMethodsUseCase = scope.get(),
                    observeAccountUseCase = scope.get(),
                    trackCompletedTransactionUseCase = scope.get()
                )
            }
            6 -> GooglePaymentProcessor(googlePayDelegate = scope.get())
            7 -> AmazonPaymentProcessor(getAmazonSessionConfigUseCase = scope.get())
            // androidApplication() needs Koin to have been started with an Android context;
            // otherwise this branch fails.
            8 -> GooglePayDelegate(application = scope.androidApplication(), paymentsUtil = scope.get())
            else -> PaymentsUtil(provider = scope.get())
        }
}
