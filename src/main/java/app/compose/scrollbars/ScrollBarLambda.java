/*
 * Restart body that re-calls ScrollBar with the captured modifier, color, thickness, interaction
 * source, content lambda, change callback and second color, plus a changed mask rebuilt from
 * changedBits with bit 0 set. The switch on kind has two branches, but both make the same call
 * with the same fields, so kind does not alter the call.
 */
package app.compose.scrollbars;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.v3.compose.base_scrollbars.ScrollBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScrollBarLambda implements Function2 {
    /**
     * Read only by the switch in invoke; any value, including 0, reaches the same ScrollBar call.
     */
    public final int kind;
    public final Modifier modifier;
    public final long color;
    public final float thickness;
    public final MutableInteractionSource interactionSource;
    /**
     * Passed to ScrollBar as its content; this class never invokes it.
     */
    public final ComposableLambdaImpl content;
    public final Function1 onChange;
    public final long secondaryColor;
    public final int changedBits;

    /**
     * The next-to-last int is the changed mask and the last int is kind; the long after the
     * callback is stored as secondaryColor and is passed last to ScrollBar.
     */
    public ScrollBarLambda(Modifier modifier, long j, float f, MutableInteractionSource mutableInteractionSource, ComposableLambdaImpl composableLambdaImpl, Function1 function1, long j2, int i, int i2) {
        this.kind = i2;
        this.modifier = modifier;
        this.color = j;
        this.thickness = f;
        this.interactionSource = mutableInteractionSource;
        this.content = composableLambdaImpl;
        this.onChange = function1;
        this.secondaryColor = j2;
        this.changedBits = i;
    }
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                Integer num = (Integer) obj2;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ComposableLambdaImpl composableLambdaImpl = this.content;
                Function1 function1 = this.onChange;
                long j = this.secondaryColor;
                // Null check of the Integer argument only; its value is ignored.
                num.getClass();
                ScrollBarKt.ScrollBar(this.modifier, this.color, this.thickness, this.interactionSource, composableLambdaImpl, function1, j, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                Integer num2 = (Integer) obj2;
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ComposableLambdaImpl composableLambdaImpl2 = this.content;
                Function1 function12 = this.onChange;
                long j2 = this.secondaryColor;
                num2.getClass();
                ScrollBarKt.ScrollBar(this.modifier, this.color, this.thickness, this.interactionSource, composableLambdaImpl2, function12, j2, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
