/*
 * Captures the arguments of one AlertDialogKt.ErrorAlertDialog call so the dialog can be called
 * again with the same values. invoke takes a Composer and a boxed Integer, rebuilds the changed
 * flags from the captured ones, and passes every captured field back in constructor order,
 * followed by the composer and flags. Each field is final and set once in the constructor.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogLambda implements Function2 {
    public final Modifier modifier;
    public final boolean visible;
    public final TorriLorErrorUiEntity error;
    public final boolean dismissible;
    public final String title;
    public final Function0 onDismiss;
    public final String message;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final int changedFlags;

    public AlertDialogLambda(Modifier modifier, boolean visible, TorriLorErrorUiEntity error,
                             boolean dismissible, String title, Function0 onDismiss, String message,
                             Function0 onConfirm, Function0 onCancel, int changedFlags) {
        this.modifier = modifier;
        this.visible = visible;
        this.error = error;
        this.dismissible = dismissible;
        this.title = title;
        this.onDismiss = onDismiss;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object changed) {
        // A non-Composer first argument throws ClassCastException here; the second argument is
        // only cast and dereferenced, so null or a non-Integer throws, and its value is never
        // read.
        Composer composer = (Composer) $composer;

        ((Integer) changed).getClass();
        // ORing in 1 sets bit 0, which Compose's changed flags use to force the call rather than
        // skip it, before updateChangedFlags adjusts them; for example 0b0110 becomes 0b0111.
        int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        Function0 onConfirm = this.onConfirm;
        Function0 onCancel = this.onCancel;
        AlertDialogKt.ErrorAlertDialog(
                this.modifier,
                this.visible,
                this.error,
                this.dismissible,
                this.title,
                this.onDismiss,
                this.message,
                onConfirm,
                onCancel,
                composer,
                k
        );

        // Function2 must return an Object, so Unit.INSTANCE is returned as the Kotlin no-value
        // result.
        return Unit.INSTANCE;
    }
}
