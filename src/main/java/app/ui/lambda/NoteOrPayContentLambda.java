/*
 * Composer function that re-runs either PackagesNote or BottomContentPayText with a captured
 * modifier, text and mask. The constructor picks the composable by parameter order alone:
 * (Modifier, String, int) sets variant 0 for the note, and (String, Modifier, int) sets variant 1
 * for the pay text.
 */
package app.ui.lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BottomContentPayKt;
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackagesNoteKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoteOrPayContentLambda implements Function2 {

    public final Modifier modifier;
    public final String text;
    public final int changedBits;
    /**
     * Only the two constructors set it, so it is always 0 or 1, and the default branch always
     * means the pay text.
     */
    public final int variant;

    public NoteOrPayContentLambda(Modifier modifier, String text, int changedBits) {
        this.variant = 0;
        this.modifier = modifier;
        this.text = text;
        this.changedBits = changedBits;
    }

    public NoteOrPayContentLambda(String text, Modifier modifier, int changedBits) {
        this.variant = 1;
        this.text = text;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).intValue();
        switch (variant) {
            case 0 -> {
                // Both composables take the mask first and the composer second. The captured mask
                // gains bit 0, so 0 becomes 1, before updateChangedFlags.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PackagesNoteKt.PackagesNote(changedBits, theComposer, modifier, text);
                return Unit.INSTANCE;
            }
            default -> {
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                BottomContentPayKt.BottomContentPayText(changedBits, theComposer, modifier, text);
                return Unit.INSTANCE;
            }
        }
    }
}
