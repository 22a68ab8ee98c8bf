/*
 * Creates a repository chosen by the integer code given at construction. Each call builds a new
 * instance of the order, POI or vouchers repository, and any other code falls back to the order
 * repository. Every repository gets the network module's logger value as its client and the shared
 * headers. RydSharedDependencies.headers must be set before invoke, or `!!` throws
 * NullPointerException.
 */
package app.torrilor.repository

import com.cyvilio.torrilor.api.data.repository.OrderRepositoryImpl
import com.cyvilio.torrilor.api.data.repository.PoiRepositoryImpl
import com.cyvilio.torrilor.api.data.repository.VouchersRepositoryImpl
import com.cyvilio.torrilor.di.modules.NetworkModule
import com.cyvilio.torrilor.di.modules.RepositoryModule
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies

internal class RydRepositoryProvider(
    private val repositoryModule: RepositoryModule,
    private val networkModule: NetworkModule,
    private val repository: Int
) : () -> Any {
    /**
     * For example, repository = 1 returns a new PoiRepositoryImpl, and repository = 5 matches no
     * constant and returns an OrderRepositoryImpl.
     */
    override fun invoke(): Any = when (repository) {
        REPOSITORY_ORDER -> {
            OrderRepositoryImpl(
                networkClient = networkModule.logger.value,
                headers = RydSharedDependencies.headers!!
            )
        }

        REPOSITORY_POI -> {
            PoiRepositoryImpl(
                networkClient = networkModule.logger.value,
                headers = RydSharedDependencies.headers!!
            )
        }

        REPOSITORY_VOUCHERS -> {
            VouchersRepositoryImpl(
                networkClient = networkModule.logger.value,
                headers = RydSharedDependencies.headers!!
            )
        }

        else -> {
            OrderRepositoryImpl(
                networkClient = networkModule.logger.value,
                headers = RydSharedDependencies.headers!!
            )
        }
    }

    /**
     * These codes are the values matched in invoke, and they are passed as the constructor's
     * repository argument.
     */
    companion object {
        const val REPOSITORY_ORDER = 0
        const val REPOSITORY_POI = 1
        const val REPOSITORY_VOUCHERS = 2
    }
}
