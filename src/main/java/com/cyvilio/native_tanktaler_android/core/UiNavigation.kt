package com.cyvilio.native_tanktaler_android.core

import android.content.Context
import android.content.Intent
import com.cyvilio.ryd.utils.RydLog

/** Screens the car screens open outside the app. */
class UiNavigation(private val appContext: Context) {

    /** Web search for a fault code, e.g. P0420 searches "DTC+P0420"; nothing when no app can search. */
    fun goToMoreInformationOnDtcScreen(code: String?) {
        val intent = Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "DTC+$code").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(appContext.packageManager) != null) {
            appContext.startActivity(intent)
        } else {
            RydLog.logWarning(this, "No app for a web search on DTC $code")
        }
    }
}
