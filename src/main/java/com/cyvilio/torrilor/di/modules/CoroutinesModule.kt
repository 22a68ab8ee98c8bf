package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.platform.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class CoroutinesModule {
    val dispatcher: Lazy<CoroutineDispatchers> = lazy { CoroutineDispatchers() }

    /**
     * A supervisor job on the IO dispatcher, so one failed child does not cancel the others.
     */
    val scope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + dispatcher.value.ioDispatcher)
    }
}
