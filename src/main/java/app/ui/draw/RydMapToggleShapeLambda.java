/*
 * Holds a ToggleSurface call, checked state, change callback, interaction source, two colors
 * carried as longs, border, rounded shape and composable content, plus one mask, for the Compose
 * runtime to replay. invoke passes them to RydMapToggleKt.ToggleSurface in the stored order,
 * followed by the composer and the recomputed mask, and returns Unit.
 */
package app.ui.draw;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.cyvilio.ui_library.v3.compose.RydMapToggleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the toggle surface with the captured arguments.
public final class RydMapToggleShapeLambda implements Function2 {
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final MutableInteractionSource interactionSource;
    /**
     * Both colors are raw longs and are forwarded without conversion; since color and checkedColor
     * are adjacent longs, swapping them would still compile.
     */
    public final long color;
    public final long checkedColor;
    public final BorderStroke border;
    public final RoundedCornerShape shape;
    /**
     * The content is held as a ComposableLambdaImpl, the runtime's composable lambda type, and is
     * handed to ToggleSurface as is rather than invoked here.
     */
    public final ComposableLambdaImpl content;
    public final int changedFlags;

    public RydMapToggleShapeLambda(boolean checked, Function1 onCheckedChange, MutableInteractionSource interactionSource, long color, long checkedColor, BorderStroke border, RoundedCornerShape shape, ComposableLambdaImpl content, int changedFlags) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.interactionSource = interactionSource;
        this.color = color;
        this.checkedColor = checkedColor;
        this.border = border;
        this.shape = shape;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 forces the replayed surface to recompose.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        BorderStroke border = this.border;
        ComposableLambdaImpl content = this.content;
        RydMapToggleKt.ToggleSurface(this.checked, onCheckedChange, this.interactionSource, color, checkedColor, border, shape, content, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
