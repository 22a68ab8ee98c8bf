/*
 * Abstraction for anything that hands out a coroutine scope for launching work.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.repository

import kotlinx.coroutines.CoroutineScope

interface ScopeProvider {

    val scope: CoroutineScope
}
