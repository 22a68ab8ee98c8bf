/*
 * Replays a NavBarItem call with the captured index, click handler, selected flag and changed
 * mask. NavBarItem takes its arguments as index, mask, Composer, onClick, selected, so the order
 * differs from the field order.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.ui_library.compose.RydNavBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydNavBarActionLambda implements Function2 {
    public final Function0 onClick;
    public final int index;
    public final boolean selected;
    public final int changedFlags;

    /**
     * Takes index and changedFlags before onClick and selected.
     */
    public RydNavBarActionLambda(int index, int changedFlags, Function0 onClick, boolean selected) {
        this.onClick = onClick;
        this.index = index;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The low bit is forced first, so a stored mask of 2 goes in as 3.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RydNavBarKt.NavBarItem(this.index, updatedChanged, composer, this.onClick, this.selected);
        return Unit.INSTANCE;
    }
}
