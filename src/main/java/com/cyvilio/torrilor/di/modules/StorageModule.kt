package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.api.core.utils.NoopTorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies

class StorageModule {
    /**
     * The host's preferences storage; without one, nothing is kept between app starts.
     */
    val torriLorStorage: Lazy<TorriLorStorage> = lazy { RydSharedDependencies.sharedPrefStorage ?: NoopTorriLorStorage }
}
