/*
 * One class stands in for the restart callbacks of PrimaryButton, OutlinedButton and
 * UnderlinedButton, which take the same parameters: click callback, modifier, text, shape, enabled
 * state, colors and a second callback, plus two masks. The variant fixed at construction picks the
 * target each time invoke runs, and each branch does the same work: it casts the composer,
 * recomputes the first mask with the force bit and forwards the second mask as stored.
 */
package app.ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.cyvilio.ui_library.v3.compose.RydButtonColors;
import com.cyvilio.ui_library.v3.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart callback shared by three button variants; the variant selects which one is recomposed.
public final class RydButtonVariantLambda implements Function2 {
    /**
     * 0 means PrimaryButton, 1 OutlinedButton, and any other value UnderlinedButton; the field is
     * final, so the choice never changes after construction.
     */
    public final int variant;
    public final Function0 onClick;
    public final Modifier modifier;
    public final String text;
    public final Shape shape;
    public final boolean enabled;
    public final RydButtonColors colors;
    public final Function0 onSecondaryClick;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * variant is the last constructor argument but is assigned first; callers must pass it after
     * both masks.
     */
    public RydButtonVariantLambda(Function0 onClick, Modifier modifier, String text, Shape shape, boolean enabled, RydButtonColors colors, Function0 onSecondaryClick, int changedFlags, int changedFlags2, int variant) {
        this.variant = variant;
        this.onClick = onClick;
        this.modifier = modifier;
        this.text = text;
        this.shape = shape;
        this.enabled = enabled;
        this.colors = colors;
        this.onSecondaryClick = onSecondaryClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The default branch catches every value besides 0 and 1, so 2, -1 or any other number all
        // draw an underlined button.
        switch (variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Function0 onSecondaryClick = this.onSecondaryClick;
                // Only the first mask gets the force bit and updateChangedFlags; the second is
                // forwarded untouched.
                int changedFlags2 = this.changedFlags2;
                RydButtonKt.PrimaryButton(onClick, this.modifier, text, shape, enabled, colors, onSecondaryClick, composer, changedFlags, changedFlags2);

                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Function0 onSecondaryClick2 = this.onSecondaryClick;
                int changedFlags4 = this.changedFlags2;
                RydButtonKt.OutlinedButton(onClick, this.modifier, text, shape, enabled, colors, onSecondaryClick2, composer2, changedFlags3, changedFlags4);

                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Function0 onSecondaryClick3 = this.onSecondaryClick;
                int changedFlags6 = this.changedFlags2;
                RydButtonKt.UnderlinedButton(onClick, this.modifier, text, shape, enabled, colors, onSecondaryClick3, composer3, changedFlags5, changedFlags6);

                return Unit.INSTANCE;
        }
    }
}
