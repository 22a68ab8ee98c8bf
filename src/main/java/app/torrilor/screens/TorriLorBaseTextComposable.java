/*
 * Replays a TopNavigationBar call from TorriLorBaseScreenKt with a stored modifier, title, back
 * and close callbacks and a color carried as a long. The flags are rebuilt from changed each time
 * Compose invokes it.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TorriLorBaseTextComposable implements Function2 {
  public final Modifier modifier;
  public final String title;
  public final Function0 onBack;
  public final Function0 onClose;
  public final long color;
  public final int changed;

  public TorriLorBaseTextComposable(Modifier modifier, String title, Function0 onBack, Function0 onClose, long color, int changed) {
    this.modifier = modifier;
    this.title = title;
    // onBack and onClose are both Function0, so the constructor order decides which handler
    // becomes which.
    this.onBack = onBack;
    this.onClose = onClose;
    this.color = color;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).intValue();
    // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 10 becomes 11. The Integer
    // argument is unboxed but not used.
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    TorriLorBaseScreenKt.TopNavigationBar(this.modifier, this.title, this.onBack, this.onClose, this.color, composer, flags);
    return Unit.INSTANCE;
  }

}
