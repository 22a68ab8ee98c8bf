/*
 * Holds a chipImpl call, modifier, label, enabled and checked flags, colors, icon painter, click
 * callback and selected flag plus one mask, so the Compose runtime can replay it. invoke forwards
 * them in constructor order to RydChipCheckBoxKt.chipImpl, with the composer and recomputed mask
 * appended.
 */
package app.ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import com.cyvilio.ui_library.v3.compose.RydChipCheckBoxKt;
import com.cyvilio.ui_library.v3.compose.RydChipColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the chip with the captured arguments.
public final class RydChipCheckBoxLambda implements Function2 {
    public final Modifier modifier;
    public final String label;
    public final boolean enabled;
    /**
     * checked and selected are separate inputs and both go to chipImpl; neither is derived from
     * the other here.
     */
    public final boolean checked;
    public final RydChipColors colors;
    public final Painter icon;
    public final Function0 onClick;
    public final boolean selected;
    public final int changedFlags;

    public RydChipCheckBoxLambda(Modifier modifier, String label, boolean enabled, boolean checked, RydChipColors colors, Painter icon, Function0 onClick, boolean selected, int changedFlags) {
        this.modifier = modifier;
        this.label = label;
        this.enabled = enabled;
        this.checked = checked;
        this.colors = colors;
        this.icon = icon;
        this.onClick = onClick;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 forces the replay; the mask comes from the stored field, not from the
        // runtime's int.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Function0 onClick = this.onClick;
        boolean selected = this.selected;
        // The composer and mask are the last two arguments.
        RydChipCheckBoxKt.chipImpl(this.modifier, label, this.enabled, checked, colors, icon, onClick, selected, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
