/*
 * Routes a platform cancellation signal to a coroutine job or a text-field reset, chosen by the
 * index given at construction. The state object must match the type that index expects, or the
 * cast in onCancel throws ClassCastException.
 */
package textfield;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.text.TextRange;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

/* Cancel listener selected by index: 0 cancels a job, 1 resets the selection
 * of a legacy text field, other indexes reset the transformed text field state. */
public final class TextFieldCancelListener implements CancellationSignal.OnCancelListener {
    public final int index;
    /**
     * Held as Object because its type depends on the index: a Job, a possibly null
     * TextFieldSelectionManager, or a TransformedTextFieldState.
     */
    public final Object state;

    public TextFieldCancelListener(Object obj, int i) {
        this.index = i;
        this.state = obj;}

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {

        int result = this.index;
        Object obj = this.state;
        switch (result) {
            case 0:
                JobSupport jobSupport = (JobSupport) ((Job) obj);
                jobSupport.a(null);
                return;

            case 1:
                TextFieldSelectionManager textFieldSelectionManager = (TextFieldSelectionManager) obj;
                // A null manager is tolerated only on this path; casting null succeeds, so this
                // check is what prevents a NullPointerException.
                if (textFieldSelectionManager == null) {
                    return;
                }
                LegacyTextFieldState legacyTextFieldState = textFieldSelectionManager.d;
                if (legacyTextFieldState != null) {
                	legacyTextFieldState.e(TextRange.b);
                }
                // The field is read again instead of reusing the earlier value, and each call is
                // skipped if the field is null at that moment.
                LegacyTextFieldState legacyTextFieldState2 = textFieldSelectionManager.d;
                if (legacyTextFieldState2 != null) {
                	legacyTextFieldState2.f(TextRange.b);
                    return;
                }
                return;

            default:
                TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) obj;
                TextFieldState textFieldState = transformedTextFieldState.a;
                InputTransformation inputTransformation = transformedTextFieldState.b;
                TextFieldEditUndoBehavior textFieldEditUndoBehavior = TextFieldEditUndoBehavior.MergeIfPossible;
                // These steps on the inner state run before the call below, which receives the
                // input transformation, true, and merge-if-possible undo behaviour.
                textFieldState.b.b.b();
                textFieldState.b.e_2 = null;
                TextFieldState.a(textFieldState, inputTransformation, true, textFieldEditUndoBehavior);
                return;
        }
    }
}
