/*
 * Composer function that re-runs either AnimatedVectorDrawable or AppTheme with a captured content
 * object, dark-theme flag and change mask. The constructor used fixes the variant: the
 * AnimatedImageVector form sets 0 and the ComposableLambdaImpl form sets 1, so content always
 * matches the cast that invoke applies.
 */
package app.map.click;

import androidx.compose.animation.graphics.vector.AnimatedImageVector;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.AnimatedVectorDrawableKt;
import com.cyvilio.ui_library.compose.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VectorOrThemeLambda implements Function2 {
    /**
     * Untyped so it can hold either an AnimatedImageVector or a ComposableLambdaImpl, depending on
     * which constructor was used.
     */
    public final Object content;
    public final boolean darkTheme;
    public final int changedBits;
    public final int variant;

    public VectorOrThemeLambda(
            AnimatedImageVector content,
            boolean darkTheme,
            int changedBits) {
        this.variant = 0;
        this.content = content;
        this.darkTheme = darkTheme;
        this.changedBits = changedBits;
    }

    public VectorOrThemeLambda(
            boolean darkTheme,
            ComposableLambdaImpl content,
            int changedBits) {
        this.variant = 1;
        this.darkTheme = darkTheme;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        Integer theChanged = (Integer) changed;

        switch (variant) {
            case 0 -> {
                theChanged.intValue();
                // The incoming Integer is unboxed and ignored. The captured mask gains bit 0, so 0
                // becomes 1, before updateChangedFlags.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                AnimatedVectorDrawableKt.AnimatedVectorDrawable((AnimatedImageVector) content, darkTheme, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            // Reached only through the second constructor, since variant is final and the first
            // constructor sets 0.
            default -> {
                theChanged.getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.content;
                ThemeKt.AppTheme(darkTheme, content, theComposer, changedBits);
                return Unit.INSTANCE;
            }
        }
    }
}
