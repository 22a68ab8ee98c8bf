/*
 * Implements the API header values contract, keeping the Koin scope it receives.
 */
package com.cyvilio.native_tanktaler_android.di

import com.cyvilio.common.api.ApiHeaderValuesProvider
import org.koin.core.scope.Scope

class NetworkApiHeaderValuesProvider(
    val scope: Scope
) : ApiHeaderValuesProvider
