package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.ui_library.compose.RydDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that redraws RydDialog with its fourteen captured arguments.
 */
public final class RydDialogLambda implements Function2 {
    public final Integer titleRes;
    public final String title;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final String message;
    public final String buttonText;
    public final boolean dismissible;
    public final boolean visible;
    public final boolean cancelable;
    public final String subtitle;
    public final Function0 onAction;
    public final int changedFlags;
    public final int defaultFlags;
    public final int extraFlags;

    public RydDialogLambda(Integer titleRes, String title, Function0 onConfirm, Function0 onDismiss, String message, String buttonText, boolean dismissible, boolean visible, boolean cancelable, String subtitle, Function0 onAction, int changedFlags, int defaultFlags, int extraFlags) {
        this.titleRes = titleRes;
        this.title = title;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.message = message;
        this.buttonText = buttonText;
        this.dismissible = dismissible;
        this.visible = visible;
        this.cancelable = cancelable;
        this.subtitle = subtitle;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.extraFlags = extraFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument must be a non-null Integer; its value is never read.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The forced bit is OR-ed in, so stored flags 0b1000 become 0b1001.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second flag word goes through updateChangedFlags without the forced bit.
        int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        // extraFlags is passed on as stored.
        RydDialogKt.RydDialog(this.titleRes, this.title, this.onConfirm, this.onDismiss, this.message, this.buttonText, this.dismissible, this.visible, this.cancelable, this.subtitle, this.onAction, composer, updatedChanged, updatedDefaults, this.extraFlags);
        return Unit.INSTANCE;
    }
}
