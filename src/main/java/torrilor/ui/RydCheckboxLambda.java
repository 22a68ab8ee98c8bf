/*
 * Replays a RydCheckbox call with the captured checked state, change callback, modifier and
 * enabled flag. Each invoke rebuilds the changed mask and passes defaultFlags as stored. Because
 * the fields are final, every replay shows the checked state captured at construction.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.compose.RydCheckboxKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RydCheckboxLambda implements Function2 {
    public final boolean checked;
    /**
     * Receives the user's toggle; invoke passes it along but never calls it.
     */
    public final Function1 onCheckedChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changedFlags;
    /**
     * Handed to RydCheckbox without normalising.
     */
    public final int defaultFlags;

    public RydCheckboxLambda(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, int changedFlags, int defaultFlags) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The low bit is forced before normalising, so a stored mask of 4 goes in as 5.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RydCheckboxKt.RydCheckbox(this.checked, this.onCheckedChange, this.modifier, this.enabled, composer, updatedChanged, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
