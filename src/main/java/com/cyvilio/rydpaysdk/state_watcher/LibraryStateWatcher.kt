package com.cyvilio.rydpaysdk.state_watcher

/**
 * Declares no members, so implementations are recognized by their type alone.
 */
interface LibraryStateWatcher
