/*
 * Replays a PayFlowLoadingOverlay call with a stored modifier, two colors carried as raw long
 * values, a visibility flag and two flag words. Only changed is rebuilt on each invoke.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PayFlowLoadingOverlayKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PayFlowLoadingOverlayComposable implements Function2 {
  public final Modifier modifier;
  public final long textColor;
  public final long backgroundColor;
  public final boolean visible;
  public final int changed;
  /**
   * Passed through to PayFlowLoadingOverlay unchanged as its last argument, unlike changed, which
   * is rebuilt on every call.
   */
  public final int changedMask;

  public PayFlowLoadingOverlayComposable(Modifier modifier, long textColor, long backgroundColor, boolean visible, int changed, int changedMask) {
    this.modifier = modifier;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.visible = visible;
    this.changed = changed;
    this.changedMask = changedMask;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).getClass();
    // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 0 becomes 1. The Integer
    // argument is only null-checked through getClass().
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    boolean visible = this.visible;
    int changedMask = this.changedMask;
    // textColor comes before backgroundColor here, and both are long, so swapping them would
    // compile silently.
    PayFlowLoadingOverlayKt.PayFlowLoadingOverlay(this.modifier, this.textColor, this.backgroundColor, visible, composer, flags, changedMask);
    return Unit.INSTANCE;
  }

}
