// Stand-in for the parts of the Phrase OTA SDK (com.phrase.android:ota-sdk, not served by Maven
// Central) that the project's partial copy lacks: the SDK instance, its log, the
// translation repository and the string helpers. There is no translation server here, so no
// translations are ever downloaded: the repository holds none and PhraseResources serves the
// app's own strings.
package com.phrase.android.sdk

import android.content.Context
import android.text.Spanned
import android.util.Log
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.core.text.HtmlCompat
import com.phrase.android.sdk.repo.PhraseData
import java.util.Locale

enum class Severity { Verbose, Debug, Info, Warning, Error }

object PhraseLog {
    private const val TAG = "PhraseSDK"

    fun log(severity: Severity, message: String, throwable: Throwable? = null) {
        when (severity) {
            Severity.Verbose -> Log.v(TAG, message, throwable)
            Severity.Debug -> Log.d(TAG, message, throwable)
            Severity.Info -> Log.i(TAG, message, throwable)
            Severity.Warning -> Log.w(TAG, message, throwable)
            Severity.Error -> Log.e(TAG, message, throwable)
        }
    }

    fun logVerbose(message: String) = log(Severity.Verbose, message)
    fun logDebug(message: String) = log(Severity.Debug, message)
    fun logError(message: String, throwable: Throwable? = null) = log(Severity.Error, message, throwable)
}

/** The translations of one locale; with no server to load from, [data] stays empty. */
class TranslateRepositoryImpl(val locale: Locale) {
    internal var data: PhraseData? = null
}

/** The SDK instance the app initializes once per process. */
class PhraseImpl(val context: Context) {

    /**
     * Looks for new translations for the device locale. There is no translation server, so none
     * are found: the callback hears false and the app's own strings stay in use.
     */
    fun updateTranslations(callback: ((Boolean) -> Unit)? = null) {
        val locale = context.resources.configuration.locales[0]
        Phrase.repository = TranslateRepositoryImpl(locale)
        PhraseLog.log(Severity.Info, "No translation server: using the app's strings for $locale")
        callback?.invoke(false)
    }
}

/** A translated string may carry simple HTML, as the SDK's texts do. */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

val localPhraseContext = staticCompositionLocalOf<Context> { error("No Phrase context provided") }
