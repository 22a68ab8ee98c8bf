/*
 * Holds one StageBarStep call, its modifier, two booleans and change mask, so the Compose runtime
 * can replay it through the Function2 interface. The runtime passes in a composer and an int, and
 * invoke forwards the stored values to StageBarKt.StageBarStep with a recomputed mask, returning
 * Unit.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes a single stage bar step with the captured arguments.
public final class StageBarFlagLambda implements Function2 {
    public final Modifier modifier;
    public final boolean isActive;
    public final boolean isHighlighted;
    public final int changedFlags;

    public StageBarFlagLambda(Modifier modifier, boolean isActive, boolean isHighlighted, int changedFlags) {
        this.modifier = modifier;
        this.isActive = isActive;
        this.isHighlighted = isHighlighted;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // OR-ing 1 sets bit 0, the force bit, so the replay recomposes; a stored mask of 0b110,
        // for example, becomes 0b111 before updateChangedFlags adjusts it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        StageBarKt.StageBarStep(this.modifier, this.isActive, this.isHighlighted, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
