/*
 * Replays a PlugItem call with the stored modifier, plug type, title, subtitle, item list,
 * selected flag and click callback. Only the flags are rebuilt from changed on each invoke.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PlugItemKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.PlugTypeEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlugItemComposable implements Function2 {
  public final Modifier modifier;
  public final PlugTypeEntity plugType;
  public final String title;
  public final String subtitle;
  /**
   * The constructor stores the List reference it is given rather than a copy, so every replay
   * passes that same list object.
   */
  public final List items;
  public final boolean selected;
  public final Function0 onClick;
  public final int changed;

  public PlugItemComposable(Modifier modifier, PlugTypeEntity plugTypeEntity, String title, String subtitle, List items, boolean selected, Function0 onClick, int changed) {
    this.modifier = modifier;
    this.plugType = plugTypeEntity;
    this.title = title;
    this.subtitle = subtitle;
    this.items = items;
    this.selected = selected;
    this.onClick = onClick;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).getClass();
    // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 8 becomes 9. The Integer
    // argument is only null-checked through getClass().
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    // Arguments go out in constructor order. title and subtitle are both String, so swapping them
    // would compile but show the wrong text.
    PlugItemKt.PlugItem(this.modifier, this.plugType, this.title, this.subtitle, this.items, this.selected, this.onClick, composer, flags);
    return Unit.INSTANCE;
  }

}
