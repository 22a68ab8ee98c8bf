package com.cyvilio.common.api

import android.os.Build
import com.cyvilio.native_tanktaler_android.core.common.util.currentLocaleTag
import com.cyvilio.native_tanktaler_android.core.common.util.functions.AppVersionUtils
import com.cyvilio.native_tanktaler_android.di.`NetworkModuleKt$networkModule$1$2$1`
import com.cyvilio.network.common.model.HeaderEntry
import org.koin.android.ext.koin.b

public interface ApiHeaderValuesProvider

/**
 * The receiver must be the type cast to below, or the cast throws ClassCastException. The app
 * version string appears in two headers, so keep them matched.
 */
fun ApiHeaderValuesProvider.defaultHeaders(): List<HeaderEntry> =
    listOfNotNull(
        HeaderEntry(key = "x-txn-app-version", value = "6.2.2"),
        HeaderEntry(key = "x-txn-platform", value = AppVersionUtils.describeDevice(context = (this as `NetworkModuleKt$networkModule$1$2$1`).`val$scope`.b())),
        HeaderEntry(key = "X-Txn-Locale", value = currentLocaleTag()),
        HeaderEntry(key = "User-agent", value = "TankTaler/6.2.2(${Build.MODEL}; Android ${Build.VERSION.RELEASE})")
    )
