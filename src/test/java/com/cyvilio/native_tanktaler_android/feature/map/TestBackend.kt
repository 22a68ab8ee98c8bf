package com.cyvilio.native_tanktaler_android.feature.map

import stubs.backend.BackendStub

/**
 * Starts the backend stand-in where the app already points: BackendEnvironment reads
 * `ryd.backend.url` once per test sandbox, so a later test class must reuse an earlier one's port.
 */
object TestBackend {
    fun start(): BackendStub {
        val port = System.getProperty("ryd.backend.url")?.substringAfterLast(':')?.trimEnd('/')?.toIntOrNull() ?: 0
        return BackendStub.start(port).also { System.setProperty("ryd.backend.url", it.baseUrl()) }
    }
}
