/*
 * Replays an IconButton call for Compose with the click callback, modifier, icon resource id and
 * enabled flag captured at construction. The flags are rebuilt from changed on each invoke.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.IconButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonComposable implements Function2 {
  public final Function0 onClick;
  public final Modifier modifier;
  public final int iconResId;
  public final boolean enabled;
  public final int changed;

  /**
   * The constructor takes modifier before onClick and enabled before iconResId, while IconButton
   * receives onClick, modifier, iconResId, enabled. Callers must follow the constructor order.
   */
  public IconButtonComposable(Modifier modifier, Function0 onClick, boolean enabled, int iconResId, int changed) {
    this.onClick = onClick;
    this.modifier = modifier;
    this.iconResId = iconResId;
    this.enabled = enabled;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).intValue();
    // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 2 becomes 3. The Integer
    // handed to invoke is not used.
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    Function0 onClick = this.onClick;
    Modifier modifier = this.modifier;
    int iconResId = this.iconResId;
    boolean enabled = this.enabled;
    IconButtonKt.IconButton(onClick, modifier, iconResId, enabled, composer, flags);
    return Unit.INSTANCE;
  }

}
