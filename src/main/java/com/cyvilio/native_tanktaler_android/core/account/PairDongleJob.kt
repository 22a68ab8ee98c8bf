/*
 * Groups the core, account module and things module that pair-success handling reads through this
 * job.
 */
package com.cyvilio.native_tanktaler_android.core.account

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

class PairDongleJob(
        val core: Core,
        val account: CoreModuleAccount,
        val things: CoreModuleThings
) {
}
