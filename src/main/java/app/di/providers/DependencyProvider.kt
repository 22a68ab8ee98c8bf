/*
 * Maps an integer index to a dependency value, so one function class can stand in for many
 * separate providers. invoke() switches on the index fixed at construction. Depending on the
 * index, it returns Firebase type tokens, Compose state, theme objects, a header interceptor,
 * components read from TorriLor.getInstance(), keys from the Android Keystore, or a coroutine
 * scope. The class keeps no state besides the index, so values built inline, such as
 * mutableStateOf(false) or the coroutine scope, are new on every call. Indices 19 and 20 throw,
 * and any unlisted index yields mutableStateOf("").
 */
package app.di.providers

import androidx.compose.runtime.mutableStateOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.util.currentLocales
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorTheme
import com.cyvilio.network.common.model.RequestInterception
import com.cyvilio.ryd.analytics.RydAnalytics
import com.cyvilio.torrilor.platform.CoroutineDispatchers
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.ui_library.compose.theme.PrimaryOverlay
import com.cyvilio.ui_library.compose.theme.RydThemeOverlays
import com.cyvilio.ui_library.compose.theme.SecondaryOverlay
import com.cyvilio.ui_library.compose.theme.TertiaryOverlay
import java.security.KeyStore
import java.security.PrivateKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class DependencyProvider(private val providerIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        // The branches are not in numeric order, and each index is independent of the others. Any
        // index with no branch, including a negative one, falls through to the else case.
        return when (providerIndex) {
            0 -> {
                FirebaseFeatureFlagsProvider.stringListTypeToken.type
            }
            16 -> {
                Unit
            }
            24 -> {
                Unit
            }
            17 -> {
                mutableStateOf(false)
            }
            25 -> {
                TorriLorTheme(true)
            }
            26 -> {
                // The header map reads Session.authToken when invoke runs, so the interceptor
                // holds the token current at that moment. If no token is set, the map holds a null
                // value.
                val txnTokens = mapOf("X-Txn-Auth-Token" to Session.authToken)
                RequestInterception(txnTokens)
            }
            21 -> Firebase.analytics
            18 -> RydThemeOverlays(PrimaryOverlay, SecondaryOverlay, TertiaryOverlay)
            // Indices 19 and 20 have no value to return, so asking for either throws
            // IllegalStateException.
            19 -> throw IllegalStateException("No RydThemeOverlay provided")
            20 -> throw IllegalStateException("No RydDimensions provided")
            8 -> TorriLor.getInstance().stationFlows.orderFlow
            6 -> TorriLor.getInstance().stationFlows.commandsHandler
            13 -> TorriLor.getInstance().useCases.authorizeOrderUseCase
            7 -> TorriLor.getInstance().stationFlows.orderBasicInteractor
            11 -> RydAnalytics.getTracker()
            1 -> {
                FirebaseFeatureFlagsProvider.paymentMerchantTypeToken.type
            }
            3 -> TorriLor.getInstance().innerFlow.stateManager()
            2 -> TorriLor.getInstance().stateWatchers.staleStateWatcher
            14 -> {
                // The Android Keystore must be loaded with load(null) before any entry is read;
                // otherwise the reads below throw KeyStoreException.
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                // Reading the alias as a PrivateKeyEntry is tried first. If that cast or getEntry
                // fails, the catch falls back to getKey. If the alias is missing, getEntry returns
                // null, the cast throws and is caught, and then the fallback's cast of null throws
                // out of invoke.
                try {
                    (keyStore.getEntry("rsa_key_pair", null) as KeyStore.PrivateKeyEntry).privateKey
                } catch (e: Exception) {
                    keyStore.getKey("rsa_key_pair", null) as PrivateKey
                }
            }
            15 -> {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                try {
                    (keyStore.getEntry("rsa_key_pair", null) as KeyStore.PrivateKeyEntry).certificate.publicKey
                } catch (e: Exception) {
                    // The fallback reads the certificate directly. If the alias has no
                    // certificate, getCertificate returns null and reading publicKey throws.
                    keyStore.getCertificate("rsa_key_pair").publicKey
                }
            }
            9 -> TorriLor.getInstance().polling.orderPollingManager
            5 -> TorriLor.getInstance().innerFlow.flowStateManager
            // The !! throws NullPointerException when no session token is set, unlike index 26,
            // which tolerates null.
            22 -> Session.authToken!!
            23 -> currentLocales()
            4 -> TorriLor.getInstance().stateWatchers.libraryStateWatcher
            10 -> TorriLor.getInstance().platform.dispatchers()
            12 -> {
                // A SupervisorJob keeps a failing child coroutine from cancelling the scope or its
                // sibling coroutines. Every call builds a fresh job and scope, both bound to the
                // main dispatcher.
                val scopeJob = SupervisorJob()
                val appCoroutineDispatchers = CoroutineDispatchers()
                val mainDispatcher = appCoroutineDispatchers.mainDispatcher
                CoroutineScope(scopeJob + mainDispatcher)
            }
            else -> mutableStateOf("")
        }
    }
}
