/*
 * Rebuilds one TorriLorActivity composable call each time Compose invokes it. invoke takes the
 * Composer and an Integer from the runtime and unboxes the Integer without using its value. It
 * always works from the activity and change flags captured at construction, not from anything
 * passed at call time.
 */
package app.torrilor.callback;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for a TorriLorActivity composable. Mode 0 replays TorriLorApp and any other mode
 * replays EdgeToEdgeEffect.
 */
public final class TorriLorActivityComposable implements Function2 {
  public final int mode;
  public final TorriLorActivity activity;
  /**
   * Change flags from the first call, reused unchanged on every replay.
   */
  public final int changed;

  public TorriLorActivityComposable(TorriLorActivity torriLorActivity, int changed, int mode) {
    this.mode = mode;
    this.activity = torriLorActivity;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Object result = Unit.INSTANCE;
    TorriLorActivity torriLorActivity = this.activity;
    int changed = this.changed;
    switch (this.mode) {
      default: {
        ((Integer)changedArg).intValue();
        int defaultFlag = TorriLorActivity.DEFAULT_FLAG;
        // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 6 becomes 7, so the
        // replay does not pass the original flags through as they were.
        torriLorActivity.EdgeToEdgeEffect(RecomposeScopeImplKt.updateChangedFlags(changed | 1), (Composer)composerArg);
        return result;
      }
      // Mode 0 falls out of the switch to the TorriLorApp call below.
      case 0: 
    }
    ((Integer)changedArg).intValue();
    int defaultFlag = TorriLorActivity.DEFAULT_FLAG;
    torriLorActivity.TorriLorApp(RecomposeScopeImplKt.updateChangedFlags(changed | 1), (Composer)composerArg);
    return result;
  }

}
