/*
 * Replays one TorriLorBaseScreen call for Compose. It holds the modifier, PoiLocation, an int,
 * title, ScrollState, two Function0 callbacks, a Function2 content slot and a ComposableLambdaImpl
 * body. Each invoke passes all of them in stored order, together with the new Composer, flags
 * rebuilt from changed, and changedMask unchanged.
 */
package app.torrilor.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * All eleven fields are final and set once, so a different screen state needs a new instance.
 */
public final class TorriLorBaseScreenComposable implements Function2 {
  public final Modifier modifier;
  public final PoiLocation location;
  public final int mode;
  public final String title;
  /**
   * The same ScrollState object goes to every replay, so scroll position held in it carries across
   * recompositions.
   */
  public final ScrollState scrollState;
  public final Function0 onBack;
  public final Function0 onAction;
  public final Function2 content;
  /**
   * Typed as ComposableLambdaImpl rather than Function2, unlike content. It is passed after
   * content and before the Composer.
   */
  public final ComposableLambdaImpl bodyContent;
  /**
   * Only this value is rebuilt on each invoke; the rest are forwarded as stored.
   */
  public final int changed;
  public final int changedMask;

  /**
   * Here mode is not a branch selector. It is forwarded to TorriLorBaseScreen as its third argument.
   */
  public TorriLorBaseScreenComposable(Modifier modifier, PoiLocation poiLocation, int mode, String title, ScrollState scrollState, Function0 onBack, Function0 onAction, Function2 content, ComposableLambdaImpl bodyContent, int changed, int changedMask) {
    this.modifier = modifier;
    this.location = poiLocation;
    this.mode = mode;
    this.title = title;
    this.scrollState = scrollState;
    this.onBack = onBack;
    this.onAction = onAction;
    this.content = content;
    this.bodyContent = bodyContent;
    this.changed = changed;
    this.changedMask = changedMask;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).getClass();
    // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 12 becomes 13. The Integer
    // argument is only null-checked through getClass().
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    ComposableLambdaImpl bodyContent = this.bodyContent;
    int changedMask = this.changedMask;
    // changedMask is passed on untouched, after composer and flags, matching TorriLorBaseScreen's
    // trailing parameter order.
    TorriLorBaseScreenKt.TorriLorBaseScreen(this.modifier, this.location, this.mode, this.title, this.scrollState, this.onBack, this.onAction, this.content, bodyContent, composer, flags, changedMask);
    return Unit.INSTANCE;
  }

}
