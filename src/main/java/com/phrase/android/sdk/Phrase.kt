/*
 * Keeps one reusable Phrase delegate per activity and wraps a Context so its resources come from
 * PhraseResources. wrapContext first asks unwrap for an existing wrap, and only then creates a
 * PhraseContextWrapper or injects resources by reflection.
 */
package com.phrase.android.sdk

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.PhraseAppCompatDelegate
import com.phrase.android.sdk.inject.FieldSetter
import com.phrase.android.sdk.inject.PhraseContextWrapper
import com.phrase.android.sdk.inject.PhraseResources
import com.phrase.android.sdk.inject.applyToField
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Central object of the "PhraseSDK": holds the SDK instance and wraps contexts and delegates.
 */
public object Phrase {

  /**
   * Base URL of the over-the-air service.
   */
  const val otaBaseUrl: String = "https://ota.phraseapp.com"

  const val timeoutMillis: Long = 700

  /**
   * The activity key and the delegate value are both held weakly, so this map keeps neither alive.
   */
  @JvmField
  val delegates: WeakHashMap<AppCompatActivity, WeakReference<AppCompatDelegate>> =
    WeakHashMap()

  @JvmField
  var instance: PhraseImpl? = null

  @JvmField
  var repository: TranslateRepositoryImpl? = null

  @JvmStatic
  fun getOrCreateDelegate(
    activity: AppCompatActivity,
    wrapped: AppCompatDelegate,
  ): AppCompatDelegate {
    // A delegate is reused only while its weak reference is still set; otherwise a new
    // PhraseAppCompatDelegate around wrapped replaces the entry.
    return if (delegates.get(activity)?.get() != null) {
      PhraseLog.logVerbose("Reusing Delegate for: $activity")
      delegates.get(activity)?.get()
    } else {
      null
    } ?: PhraseAppCompatDelegate(activity, wrapped).also { del ->
      delegates[activity] = WeakReference(del)
    }
  }

  @JvmStatic
  fun unwrap(context: Context): Context? {
    // Follows baseContext recursively; returns null once a context is reached that is neither
    // wrapped nor a ContextWrapper, or has no base.
    return when {
      context is PhraseContextWrapper || context.resources is PhraseResources -> context
      context is ContextWrapper -> context.baseContext?.let { unwrap(it) }
      else -> null
    }
  }

  @JvmStatic
  fun wrapContext(context: Context): Context {
    // An existing wrap found down the chain is returned as is, which may be an inner base context
    // rather than the one passed.
    return when (val wrapped = unwrap(context)) {
      null -> when (context) {
        is ContextWrapper -> PhraseContextWrapper(context)

        else -> context.runCatching {
          PhraseLog.logDebug("Injecting Phrase Resources into: $context")
          val resources = context.resources
          val wrappedResources = PhraseResources(resources)
          context.javaClass.applyToField("mResources", FieldSetter(context, wrappedResources))
          context
        }.onFailure {
          PhraseLog.logError(
            "Could not inject Phrase Resources into: $context",
            it
          )
        }.getOrNull() ?: context
      }

      else -> {
        PhraseLog.logVerbose("Reusing Context Wrap for: $context")
        wrapped
      }
    }
  }
}
