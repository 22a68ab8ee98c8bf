/*
 * Holds a RydModalBottomSheet call, visibility, dismiss callback, skip-partially-expanded flag,
 * modifier, sheet content, header and two masks, so the Compose runtime can replay it; invoke
 * passes these with the composer to RydModalBottomSheetKt.RydModalBottomSheet and returns Unit.
 */
package app.ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.v3.compose.RydModalBottomSheetKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the modal bottom sheet with the captured arguments.
public final class RydModalBottomSheetLambda implements Function2 {
    /**
     * isVisible and skipPartiallyExpanded are both booleans, in the first and third positions, so
     * swapping them would still compile.
     */
    public final boolean isVisible;
    public final Function0 onDismiss;
    public final boolean skipPartiallyExpanded;
    public final Modifier modifier;
    /**
     * sheetContent is held as a plain Function2 while header is a ComposableLambdaImpl; both are
     * forwarded without being called here.
     */
    public final Function2 sheetContent;
    public final ComposableLambdaImpl header;
    public final int changedFlags;
    public final int changedFlags2;

    public RydModalBottomSheetLambda(boolean isVisible, Function0 onDismiss, boolean skipPartiallyExpanded, Modifier modifier, Function2 sheetContent, ComposableLambdaImpl header, int changedFlags, int changedFlags2) {
        this.isVisible = isVisible;
        this.onDismiss = onDismiss;
        this.skipPartiallyExpanded = skipPartiallyExpanded;
        this.modifier = modifier;
        this.sheetContent = sheetContent;
        this.header = header;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 forces recomposition of the replayed sheet; only this first mask gets it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ComposableLambdaImpl header = this.header;
        // The second mask is forwarded as stored, without updateChangedFlags.
        int changedFlags2 = this.changedFlags2;
        RydModalBottomSheetKt.RydModalBottomSheet(this.isVisible, onDismiss, this.skipPartiallyExpanded, modifier, sheetContent, header, composer, changedFlags, changedFlags2);

        return Unit.INSTANCE;
    }
}
