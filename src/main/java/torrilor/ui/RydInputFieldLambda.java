/*
 * Replays a RydInputField call with the captured text value, label, placeholder, change and click
 * callbacks, keyboard options and actions, autofill setting, and the password, read-only and error
 * flags. Each invoke passes these back with the Composer it receives. The first changed mask gets
 * its low bit and is normalised, the second is only normalised, and defaultFlags is kept as
 * stored.
 */
package torrilor.ui;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.compose.RydInputFieldAutoFill;
import com.cyvilio.ui_library.compose.RydInputFieldKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RydInputFieldLambda implements Function2 {
    /**
     * Text captured at construction; each replay shows this value, so showing a newer value needs
     * a new instance.
     */
    public final String value;
    public final Modifier modifier;
    public final String label;
    public final String placeholder;
    /**
     * Stored for RydInputField to call; invoke itself never calls it.
     */
    public final Function1 onValueChange;
    public final boolean isPassword;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean readOnly;
    public final RydInputFieldAutoFill autoFill;
    public final Function0 onClick;
    public final boolean isError;
    public final int changedFlags;
    /**
     * Second changed mask, normalised but without the low bit.
     */
    public final int changedFlags1;
    public final int defaultFlags;

    public RydInputFieldLambda(String value, Modifier modifier, String label, String placeholder, Function1 onValueChange, boolean isPassword, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean readOnly, RydInputFieldAutoFill autoFill, Function0 onClick, boolean isError, int changedFlags, int changedFlags1, int defaultFlags) {
        this.value = value;
        this.modifier = modifier;
        this.label = label;
        this.placeholder = placeholder;
        this.onValueChange = onValueChange;
        this.isPassword = isPassword;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.readOnly = readOnly;
        this.autoFill = autoFill;
        this.onClick = onClick;
        this.isError = isError;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The incoming Integer is cast and null-checked, then ignored.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, a stored changedFlags of 12 reaches updateChangedFlags as 13.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // A stored changedFlags1 of 12 stays 12 going in.
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // Argument order must match RydInputField exactly; defaultFlags goes through unchanged.
        RydInputFieldKt.RydInputField(this.value, this.modifier, this.label, this.placeholder, this.onValueChange, this.isPassword, this.keyboardOptions, this.keyboardActions, this.readOnly, this.autoFill, this.onClick, this.isError, composer, updatedChanged, updatedChanged1, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
