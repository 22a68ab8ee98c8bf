package com.cyvilio.common.api

import android.os.Build
import android.content.Context
import com.cyvilio.native_tanktaler_android.core.common.util.functions.describeDevice
import com.cyvilio.native_tanktaler_android.core.common.util.localeTag
import com.cyvilio.native_tanktaler_android.di.NetworkApiHeaderValuesProvider
import com.cyvilio.network.common.model.HeaderEntry

public interface ApiHeaderValuesProvider

/**
 * The receiver must be a NetworkApiHeaderValuesProvider, whose Koin scope gives the Context. The
 * app version string appears in two headers, so keep them matched.
 */
fun ApiHeaderValuesProvider.defaultHeaders(): List<HeaderEntry> =
    listOfNotNull(
        HeaderEntry(key = "x-txn-app-version", value = "6.2.2"),
        HeaderEntry(key = "x-txn-platform", value = describeDevice(context = (this as NetworkApiHeaderValuesProvider).scope.get<Context>())),
        HeaderEntry(key = "X-Txn-Locale", value = localeTag),
        HeaderEntry(key = "User-agent", value = "TankTaler/6.2.2(${Build.MODEL}; Android ${Build.VERSION.RELEASE})")
    )
