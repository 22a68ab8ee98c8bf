package com.phrase.android.sdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

/**
 * Using this function wraps the CompositionLocalProvider in your project, ensuring that you automatically
 * replace the context usage to the Phrase Context using CompositionLocalProvider(LocalContext, LocalPhraseContext).
 *
 * @param content A Composable function that represents the entry-point of your App.
 */
@Composable
public fun renderPhrase(
  enabled: Boolean = true,
  content: @Composable () -> Unit
) {
  if (!enabled) {
    content()
    return
  }
  val currentContext = LocalContext.current
  // Runs on every recomposition. wrapContext hands back an existing wrap rather than stacking
  // another.
  val phraseWrappedContext = Phrase.wrapContext(currentContext)
  // Both locals get the same wrapped context, so content reads Phrase resources through either.
  CompositionLocalProvider(
    localPhraseContext provides phraseWrappedContext,
    LocalContext provides phraseWrappedContext,
    content = content
  )
}
