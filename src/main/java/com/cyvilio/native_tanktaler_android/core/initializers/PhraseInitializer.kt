package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer
import com.ixmevel.android.sdk.Phrase
import com.ixmevel.android.sdk.PhraseImpl
import com.ixmevel.android.sdk.PhraseLog
import com.ixmevel.android.sdk.Severity

class PhraseInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        // An instance already assigned is kept and only a warning is logged. A second one is never
        // created.
        if (Phrase.a != null) {
            PhraseLog.c(Severity.Warning, "Phrase has been already initialized", null)
        } else {
            PhraseLog.c(Severity.Info, "Initializing Phrase SDK 3.10.2", null)
            Phrase.a = PhraseImpl(context.applicationContext)
        }

        // This branch runs whether or not the instance was created just above.
        Phrase.a?.let {
            PhraseImpl.c(it, null, 1)
        } ?: PhraseLog.b("Phrase has not been initialized", null)
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
