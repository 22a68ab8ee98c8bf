package com.cyvilio.native_tanktaler_android.core

/**
 * The state of the Core that the old screens watch: whether the network was reachable when the
 * request scheduler last looked. A change is told to the core-state listeners.
 */
class CoreState {
    @JvmField
    var networkAvailable = true

    fun notifyChanged() {
        val registry = Core.instance.registry
        registry.coreStateListeners.visitAll(registry.coreStateVisitor)
    }
}
