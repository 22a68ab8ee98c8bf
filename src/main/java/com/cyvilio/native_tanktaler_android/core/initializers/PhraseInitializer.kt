/*
 * Creates the Phrase SDK singleton on the application context and then asks it to update
 * translations. If an instance already exists, it logs a warning and keeps that instance.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.PhraseImpl
import com.phrase.android.sdk.PhraseLog
import com.phrase.android.sdk.Severity

class PhraseInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        if (Phrase.instance != null) {
            PhraseLog.log(Severity.Warning, "Phrase has been already initialized")
        } else {
            PhraseLog.log(Severity.Info, "Initializing Phrase SDK 3.10.2")
            Phrase.instance = PhraseImpl(context.applicationContext)
        }

        // The update runs for a new instance and an existing one alike; the error is logged only
        // if Phrase.instance still reads null here.
        Phrase.instance?.let {
            it.updateTranslations()
        } ?: PhraseLog.logError("Phrase has not been initialized")
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
