package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

object TorriLorLauncher {

    /**
     * The extras TorriLorActivity reads: the [PumpInfo] under "PUMP" (its view model's saved
     * state) and the origin under "launch_origin".
     */
    @JvmStatic
    @JvmOverloads
    fun createExtras(
        poiId: String,
        carId: String,
        isWithoutDisplay: Boolean,
        launchOrigin: LaunchOrigin,
        partnerName: String,
        topUpType: TopUpType,
        orderId: String? = null,
        productId: String? = null
    ): Bundle = createExtras(
        PumpInfo(poiId, carId, launchOrigin, isWithoutDisplay, partnerName, topUpType, orderId, productId)
    )

    @JvmStatic
    fun createExtras(pumpInfo: PumpInfo): Bundle =
        bundleOf(
            "PUMP" to pumpInfo,
            "launch_origin" to pumpInfo.launchOrigin
        )

    /**
     * The older callers' form: the brand stands as the partner name, the car as the thing, and
     * the purchase is fuel. A null origin counts as NEARBY.
     */
    @JvmStatic
    fun createArguments(
        poiId: String,
        useLegacyTorriLorVersion: Boolean,
        poiBrand: String,
        poiAddress: String,
        thingId: String,
        withoutDisplay: Boolean,
        origin: LaunchOrigin?
    ): Bundle = createExtras(
        poiId = poiId,
        carId = thingId,
        isWithoutDisplay = withoutDisplay,
        launchOrigin = origin ?: LaunchOrigin.NEARBY,
        partnerName = poiBrand,
        topUpType = TopUpType.FUEL
    )

    @JvmStatic
    fun createIntent(context: Context, extras: Bundle): Intent =
        Intent(context, TorriLorActivity::class.java).apply {
            // This replaces rather than merges, so the intent carries only the given bundle's
            // extras.
            replaceExtras(extras)
        }

    @JvmStatic
    fun createIntent(context: Context, pumpInfo: PumpInfo): Intent =
        createIntent(context, createExtras(pumpInfo))

    enum class LaunchOrigin {
        NEARBY,
        POI_MODAL,
        POI_DETAILS,
        PUSH_NOTIFICATION,
        MAP,
        DEEP_LINK,
        ONGOING_ORDER_BANNER
    }
}
