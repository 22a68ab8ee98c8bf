package com.cyvilio.ryd

/**
 * Contains the definition of the environment-types used across the application.
 */
object BackendEnvironment {

    /**
     * remoteName must be unique across entries; fromRemoteName returns the first match only.
     */
    enum class BackendEnvironmentType(@JvmField val remoteName: String) {
        DEV("dev"),
        STAGING("staging"),
        PROD("prod"),
    }

    /**
     * The environment to be used as default.
     */
    @JvmStatic
    fun getDefaultEnvironment(): BackendEnvironmentType {
        return BackendEnvironmentType.PROD
    }

    /**
     * Must stay declared above isProduction: object properties initialise in order, and
     * isProduction reads this value.
     */
    @JvmField
    val defaultEnvironment: BackendEnvironmentType = getDefaultEnvironment()

    /**
     * Returns the environment with its [BackendEnvironmentType.remoteName] matching the input, or null if no
     * environment uses the passed remote-name.
     */
    @JvmStatic
    fun fromRemoteName(value: String?): BackendEnvironmentType? {

        // Case-sensitive match; null or an unknown name yields null.
        return BackendEnvironmentType.values().firstOrNull { type ->
            type.remoteName == value
        }
    }

    @JvmField
    val isProduction: Boolean = defaultEnvironment == BackendEnvironmentType.PROD

    // Tests and the start command point this at the backend stand-in (-Dryd.backend.url=...),
    // read on each use: one test process starts several stand-ins.
    @JvmStatic
    val baseUrl: String get() = System.getProperty("ryd.backend.url")?.takeIf { it.isNotBlank() } ?: "https://api.backend.example"
}
