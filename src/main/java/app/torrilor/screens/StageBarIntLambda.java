/*
 * Holds a StageBar call, the modifier, step count, current step and change mask, for the Compose
 * runtime to replay; invoke takes the composer the runtime supplies and forwards the stored values
 * to StageBarKt.StageBar in the same order, returning Unit.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the stage bar with the captured arguments.
public final class StageBarIntLambda implements Function2 {
    public final Modifier modifier;
    public final int numberOfSteps;
    public final int currentStep;
    public final int changedFlags;

    public StageBarIntLambda(Modifier modifier, int numberOfSteps, int currentStep, int changedFlags) {
        this.modifier = modifier;
        this.numberOfSteps = numberOfSteps;
        this.currentStep = currentStep;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A non-Composer argument makes this cast throw; the int that follows is only cast and
        // null-checked, since the stored mask stands in for it.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        StageBarKt.StageBar(this.modifier, this.numberOfSteps, this.currentStep, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
