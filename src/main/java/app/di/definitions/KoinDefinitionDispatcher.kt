/*
 * Builds dependency objects for Koin: each dispatcher instance is fixed to one integer case, and
 * every call runs only that case's construction code against the Koin scope it is given. Most
 * cases get their constructor arguments from that scope with get, so a case works only when the
 * types it asks for are registered there. Some cases form chains: the data collector helper needs
 * the data collector, which needs the Braintree client. The parameters holder passed in is never
 * read.
 */
package app.di.definitions

import androidx.lifecycle.SavedStateHandle
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.cyvilio.common.api.typeAdapters.GsonUTCDateAdapter
import com.cyvilio.native_tanktaler_android.core.common.coroutines.DefaultCoroutineDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMTokenInteractor
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.MainStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.common.util.ResourcesHelper
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.core.data.DeepLinkHandlerImpl
import com.cyvilio.native_tanktaler_android.core.domain.DeepLinkHandler
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.screen.DeepLinkViewModel
import com.cyvilio.native_tanktaler_android.core.common.util.BuildSdkProvider
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.CalculateUserNewFilterSelectionUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadFilterTranslationUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.StoreCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.LoyaltyProgramsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.FeedbackRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.PaymentMethodsRepository
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.DeletePaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SendFeedbackUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SetPreferredPaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.BrainTreeDataCollectorHelper
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.GetUserCarsUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.domain.usecase.RegisterLoginGuestUseCase
import com.cyvilio.native_tanktaler_android.main.presentation.SessionViewModel
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.torrilor.di.TorriLorAppsDI
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/** Koin definition bodies of the app and network modules, selected by [caseId]. */
class KoinDefinitionDispatcher(val caseId: Int) : (Scope, ParametersHolder) -> Any? {
    /**
     * Picks the branch by caseId on every call, so the same dispatcher always builds the same kind
     * of object. Any caseId outside 0 to 28, negatives included, falls to the else branch and
     * yields a SendFeedbackUseCase. scope.run makes get and androidContext resolve against the
     * given scope.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? = when (caseId) {
        0 -> scope.run { GetUserByIdUseCase(get<UsersRepository>()) }
        1 -> scope.run { GetPaymentMethodsUseCase(get<PaymentMethodsRepository>()) }
        // This UsersRepository comes from the user feature package and is a different type from
        // the core UsersRepository used in case 0. Koin resolves by type, so each needs its own
        // registration.
        2 -> scope.run { GetUserCarsUseCase(get<com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository>()) }
        3 -> scope.run { SetPreferredPaymentMethodByIdUseCase(get<PaymentMethodsRepository>()) }
        4 -> scope.run { DeletePaymentMethodByIdUseCase(get<PaymentMethodsRepository>()) }
        5 -> scope.run { GetAccountByIdUseCase(get<AccountRepository>()) }
        6 -> scope.run { GetAccountFeaturesByIdUseCase(get<AccountRepository>()) }
        7 -> scope.run { RegisterLoginGuestUseCase(get<AuthRepository>(), get<FCMTokenInteractor>()) }
        // The use case is referenced without a constructor call, so every call returns the same
        // object instance.
        8 -> scope.run { LoadFilterTranslationUseCase }
        9 -> scope.run { LoadUserFilterPreferencesUseCase(get<RydStorage>()) }
        // The SavedStateHandle is resolved from the scope like any other dependency, so this case
        // only succeeds where the scope can provide one.
        10 -> scope.run { SessionViewModel(get<SavedStateHandle>(), get<Observables>()) }
        11 -> scope.run { CalculateUserNewFilterSelectionUseCase() }
        12 -> scope.run { BraintreeClient(androidContext(), "BRAINTREE_TOKENIZATION_KEY") }
        // Resolving this case also triggers case 12's type to be resolved. Case 14 in turn depends
        // on this one, so all three must be registered for the helper to build.
        13 -> scope.run { DataCollector(get<BraintreeClient>()) }
        14 -> scope.run { BrainTreeDataCollectorHelper(get<DataCollector>(), androidContext()) }
        15 -> scope.run { DeepLinkViewModel(get<DeepLinkHandler>(), get<AppNavigator>(), get<AnalyticsTracker>()) }
        16 -> scope.run { DeepLinkHandlerImpl() }
        17 -> scope.run {
            androidContext()
            ResourcesHelper()
        }
        18 -> scope.run {
            val context = androidContext()
            Util.objectMapper()
            val storage = MainStorage()
            // The master key is built outside the try block. An exception while building it
            // propagates to the caller instead of being recorded.
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            // Opens the encrypted preferences file; failures are recorded in Crashlytics, not thrown
            try {
                // Keys are encrypted with AES256_SIV and values with AES256_GCM. The created
                // preferences object is not kept, and the MainStorage built above is what this
                // case returns.
                EncryptedSharedPreferences.create(
                    context,
                    "encrypted_" + "storage",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Returned whether or not the encrypted preferences were created, so callers always
            // receive a MainStorage.
            storage
        }
        19 -> scope.run { GetCameraSettingsUseCase(get<ApplicationStorage>()) }
        20 -> scope.run { GetCameraBoundsUseCase(get<ApplicationStorage>()) }
        21 -> scope.run { TorriLorAppsDI() }
        22 -> scope.run { StoreCameraSettingsUseCase(get<ApplicationStorage>()) }
        23 -> scope.run { SaveCameraBoundsUseCase(get<ApplicationStorage>()) }
        // An object reference, like case 8, so the same provider instance comes back on every
        // call.
        24 -> scope.run { DefaultCoroutineDispatcherProvider }
        // SupervisorJob means a failing child coroutine does not cancel its siblings or the scope
        // itself. Work started in this scope runs on the main dispatcher unless it switches.
        25 -> scope.run { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
        26 -> scope.run {
            // Every java.util.Date field is serialized and parsed through GsonUTCDateAdapter
            // instead of Gson's default date handling.
            GsonBuilder()
                .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
                .create()
        }
        // Does not use the scope at all. It returns a fresh anonymous BuildSdkProvider that relies
        // only on the interface's own member implementations.
        27 -> object : BuildSdkProvider {}
        // The NetworkClient is looked up under the string qualifier "networkClient". An
        // unqualified NetworkClient binding would not satisfy this lookup.
        28 -> scope.run { LoyaltyProgramsRepositoryImpl(get<NetworkClient>(StringQualifier("networkClient"))) }
        else -> scope.run { SendFeedbackUseCase(get<FeedbackRepository>()) }
    }
}
