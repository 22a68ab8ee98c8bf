/*
 * Builds the object for one Koin definition, chosen by the integer kind fixed at construction, so
 * one Function2 type can back many definitions. Each branch resolves its dependencies from the
 * Scope passed to invoke. Repositories take the NetworkClient named "networkClient", the DAO
 * branches read from RydDatabase, and the notification branches use the Android context. The
 * ParametersHolder is never read, so these definitions take no runtime parameters. Any branch that
 * calls get() needs the matching definition to be registered in the scope before invoke runs.
 */
package app.di.definitions

import java.lang.reflect.Type
import com.cyvilio.network.common.model.RequestInterception
import com.cyvilio.network.common.RequestInterceptor
import com.cyvilio.network.common.ResponseInterceptor
import com.cyvilio.ryd.BackendEnvironment
import android.app.NotificationManager
import android.content.Context

import androidx.room.Room

import com.cyvilio.common.api.ApiHeaderValuesProvider
import com.cyvilio.common.api.defaultHeaders
import com.cyvilio.common.api.typeAdapters.GsonUTCDateAdapter
import com.cyvilio.location.RydLocation
import com.cyvilio.location.RydLocationMocker
import com.cyvilio.location.provider.RydLocationProviderImpl
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationPendingIntentProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationResourcesProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMMessageInteractorImpl
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMTokenInteractorImpl
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.DefaultFCMTokenProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.NotificationModule
import com.cyvilio.native_tanktaler_android.core.common.util.RydGeocoder
import com.cyvilio.native_tanktaler_android.core.data.repository.AccountRepositoryImpl
import com.cyvilio.native_tanktaler_android.core.data.repository.PushRepositoryImpl
import com.cyvilio.native_tanktaler_android.core.data.repository.UsersRepositoryImpl
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.database.migrations.MIGRATIONS
import com.cyvilio.native_tanktaler_android.core.domain.usecase.AcknowledgePushUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.PushTokenUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import com.cyvilio.native_tanktaler_android.di.NetworkLogger
import com.cyvilio.native_tanktaler_android.di.NetworkApiHeaderValuesProvider
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.AuthRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.params.data.repository.ParamsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.FeedbackRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.PaymentMethodsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.ReferAFriendRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.repository.AmazonPayRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.usecase.GetAmazonSessionConfigUseCase
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.buildHeaders


import java.util.Date

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin definition bodies, selected by kind
class DefinitionFactory(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Any kind not matched by 0 to 28, negative values included, falls through to the else branch
     * and builds a RydNotificationPresenter from Session.storage and five resolved dependencies.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any = when (kind) {
        // Passes the resolving Scope itself instead of resolved values, so the provider gets its
        // dependencies from that scope.
        0 -> with(scope) { NetworkApiHeaderValuesProvider(this) }
        1 -> with(scope) { AcknowledgePushUseCase(get()) }
        2 -> with(scope) { PushTokenUseCase(get()) }
        3 -> with(scope) { RydGeocoder(get()) }
        // The !! throws a NullPointerException if RydLocation.fineLocationProvider is still null
        // when this definition is first resolved.
        4 -> with(scope) { RydLocationProviderImpl(RydLocation.fineLocationProvider!!) }
        // Shares the same fine location provider as kind 4, which RydLocationInitializer sets at
        // start. It needs a definition named "applicationCoroutineScope" to resolve.
        5 -> with(scope) { RydLocationMocker(RydLocation.fineLocationProvider!!, get(named("applicationCoroutineScope"))) }
        // Like the other repository kinds, this uses the qualified "networkClient" definition; an
        // unqualified get() would not match a named definition.
        6 -> with(scope) { UsersRepositoryImpl((get(named("networkClient")))) }
        7 -> with(scope) { AmazonPayRepositoryImpl((get(named("networkClient")))) }
        8 -> with(scope) {
            // Default headers from ApiHeaderValuesProvider are flattened with associate, so if two
            // entries share a key, the later one wins. The network interceptor reads
            // Session.authToken each time it runs, not once here, so a token set after login
            // reaches later requests. Each interception is also passed through
            // DiModuleFunction(23). The Date adapter is listed ahead of AccountRepositoryImpl's
            // type adapter pairs.
            NetworkClient(
                buildHeaders(get<ApiHeaderValuesProvider>().defaultHeaders().associate { it.key to it.value }, null, null),
                BackendEnvironment.baseUrl,
                NetworkLogger(),
                interceptors = listOf { interception -> DiModuleFunction(23)(interception) },
                networkInterceptors = listOf { RequestInterception(mapOf("X-Txn-Auth-Token" to Session.authToken)) },
                typeAdapters = arrayOf<Pair<Type, Any>>(Pair(Date::class.java, GsonUTCDateAdapter())) + AccountRepositoryImpl.typeAdapterPairs,
                typeAdapterFactories = emptyArray<Any>(),
                enableLogging = true
            )
        }
        9 -> with(scope) { GetAmazonSessionConfigUseCase(get()) }
        10 -> with(scope) { ReferAFriendRepositoryImpl(get(named("networkClient")), get()) }
        11 -> with(scope) {
            // Uses the application context rather than whatever context is resolved. The listed
            // MIGRATIONS are tried first. A version change that none of them covers drops and
            // recreates the tables, so stored data is lost.
            Room.databaseBuilder(get<Context>().applicationContext, RydDatabase::class.java, "ryddb.db")
                .addMigrations(*MIGRATIONS)
                .fallbackToDestructiveMigration()
                .build()
        }
        // Kinds 12 to 14 take each DAO from the RydDatabase the scope resolves, which kind 11 can
        // build, instead of opening a database of their own.
        12 -> with(scope) { get<RydDatabase>().accountFeatureDao }
        13 -> with(scope) { get<RydDatabase>().poiDao }
        14 -> with(scope) { get<RydDatabase>().accountDao }
        // Three unqualified dependencies follow the client; each must resolve to a single
        // definition of the type the constructor expects.
        15 -> with(scope) { AccountRepositoryImpl(get(named("networkClient")), get(), get(), get()) }
        16 -> with(scope) { PushRepositoryImpl(get(named("networkClient"))) }
        17 -> with(scope) { FeedbackRepositoryImpl(get(named("networkClient"))) }
        18 -> with(scope) { AuthRepositoryImpl(get(named("networkClient")), get()) }
        19 -> with(scope) { PaymentMethodsRepositoryImpl(get(named("networkClient"))) }
        20 -> with(scope) { ParamsRepositoryImpl(get(named("networkClient")), get(), get()) }
        21 -> with(scope) { DefaultFCMTokenProvider() }
        // Returns the FirebaseFeatureFlagsProvider object itself, so every resolution yields the
        // same instance.
        22 -> with(scope) { FirebaseFeatureFlagsProvider }
        23 -> with(scope) { FCMTokenInteractorImpl(get(), get(), get()) }
        24 -> with(scope) { FCMMessageInteractorImpl(get(), get(), get()) }
        25 -> with(scope) { NotificationModule(get(), get()) }
        // androidContext() throws if no Android context was registered when Koin started. The `as`
        // cast fails if getSystemService returns null.
        26 -> with(scope) { (androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) }
        // Kinds 27 and 28 also use the registered Android context directly, not a value resolved
        // through get().
        27 -> with(scope) { NotificationResourcesProvider(androidContext()) }
        28 -> with(scope) { NotificationPendingIntentProvider(androidContext()) }
        else -> with(scope) { RydNotificationPresenter(Session.storage, get(), get(), get(), get(), get()) }
    }
}
