package com.cyvilio.common.coroutines

/**
 * Declares no members, so any class can implement it as is.
 */
interface CoroutinesDispatcherProvider
