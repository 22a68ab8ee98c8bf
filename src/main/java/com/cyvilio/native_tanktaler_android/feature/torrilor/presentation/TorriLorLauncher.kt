package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf

object TorriLorLauncher {

    @JvmStatic
    fun createArguments(
        poiId: String,
        useLegacyTorriLorVersion: Boolean,
        poiBrand: String,
        poiAddress: String,
        thingId: String,
        withoutDisplay: Boolean,
        origin: LaunchOrigin?
    ): Bundle {
        // Keys must match whatever reads these extras. A null origin is stored as null, and a
        // non-null LaunchOrigin goes in as a Serializable enum.
        return bundleOf(
            "thing_id" to thingId,
            "poi_id" to poiId,
            "poi_brand" to poiBrand,
            "poi_address" to poiAddress,
            "launch_origin" to origin,
            "use_legacy_ryd_pay_version" to useLegacyTorriLorVersion,
            "without_display" to withoutDisplay
        )
    }

    @JvmStatic
    fun createIntent(context: Context, extras: Bundle): Intent =
        Intent(context, TorriLorActivity::class.java).apply {
            // This replaces rather than merges, so the intent carries only the given bundle's
            // extras.
            replaceExtras(extras)
        }

    enum class LaunchOrigin {
        NEARBY,
        POI_MODAL,
        POI_DETAILS,
        PUSH_NOTIFICATION
    }
}
