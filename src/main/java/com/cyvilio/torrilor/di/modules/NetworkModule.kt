package com.cyvilio.torrilor.di.modules

import com.cyvilio.network.common.NetworkClient
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies

class NetworkModule {
    /**
     * One client for the SDK's requests, on the host's environment base URL.
     */
    val networkClient: Lazy<NetworkClient> = lazy {
        NetworkClient(
            baseUrl = RydSharedDependencies.environment,
            logger = NetworkModuleLogger()
        )
    }
}
