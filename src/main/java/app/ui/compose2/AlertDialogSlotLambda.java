/*
 * Holds the arguments of one AlertDialogKt.DialogLayout call, including a ComposableLambdaImpl
 * content slot, so the layout can be called again with identical inputs. invoke casts its first
 * argument to a Composer, checks the second is an Integer without using its value, and forwards
 * the fields in constructor order. Two flag words are kept: changedFlags is rebuilt for the call,
 * while extraFlags is passed unchanged.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogSlotLambda implements Function2 {
    public final Modifier modifier;
    public final boolean visible;
    public final boolean cancelable;
    public final String title;
    public final Function0 onDismiss;
    public final String message;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final ComposableLambdaImpl content;
    public final int changedFlags;
    /**
     * Passed as the last DialogLayout argument exactly as captured, with no OR and no
     * updateChangedFlags step.
     */
    public final int extraFlags;

    public AlertDialogSlotLambda(Modifier modifier, boolean visible, boolean cancelable,
                                 String title, Function0 onDismiss, String message,
                                 Function0 onConfirm, Function0 onCancel,
                                 ComposableLambdaImpl content, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.visible = visible;
        this.cancelable = cancelable;
        this.title = title;
        this.onDismiss = onDismiss;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.content = content;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object changed) {
        Composer composer = (Composer) $composer;

        ((Integer) changed).getClass();
        // Bit 0 is forced on before updateChangedFlags, so DialogLayout runs instead of skipping;
        // extraFlags is deliberately left untouched.
        int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ComposableLambdaImpl content = this.content;
        int extraFlags = this.extraFlags;
        // Argument order must match DialogLayout's parameters: content comes after the three
        // callbacks, then the composer, the rebuilt flags and extraFlags.
        AlertDialogKt.DialogLayout(
                this.modifier,
                this.visible,
                this.cancelable,
                this.title,
                this.onDismiss,
                this.message,
                this.onConfirm,
                this.onCancel,
                content,
                composer,
                k,
                extraFlags
        );

        return Unit.INSTANCE;
    }
}
