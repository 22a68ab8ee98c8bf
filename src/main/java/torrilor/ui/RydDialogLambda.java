/*
 * Replays a RydDialog call for the Compose runtime. It carries the title resource or text, the
 * message, the primary and secondary button texts and callbacks, the dismiss handler, and the
 * visibility and dismiss-behaviour flags. Two changed masks and a default mask travel with them:
 * invoke gives only the first mask its low bit, normalises both, and leaves defaultFlags as
 * stored.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.ui_library.compose.RydDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydDialogLambda implements Function2 {
    public final Integer titleRes;
    public final String buttonText;
    public final Function0 onPrimaryButtonClick;
    public final Function0 onDismiss;
    public final String title;
    public final String message;
    /**
     * Passed on as stored, so each replay shows or hides the dialog by the value captured at
     * construction.
     */
    public final boolean visible;
    public final boolean dismissOnClickOutside;
    public final boolean dismissOnBackPress;
    public final String secondaryButtonText;
    public final Function0 onSecondaryButtonClick;
    public final int changedFlags;
    /**
     * Second changed mask; normalised on invoke but never OR-ed with 1.
     */
    public final int changedFlags1;
    public final int defaultFlags;

    public RydDialogLambda(Integer titleRes, String buttonText, Function0 onPrimaryButtonClick, Function0 onDismiss, String title, String message, boolean visible, boolean dismissOnClickOutside, boolean dismissOnBackPress, String secondaryButtonText, Function0 onSecondaryButtonClick, int changedFlags, int changedFlags1, int defaultFlags) {
        this.titleRes = titleRes;
        this.buttonText = buttonText;
        this.onPrimaryButtonClick = onPrimaryButtonClick;
        this.onDismiss = onDismiss;
        this.title = title;
        this.message = message;
        this.visible = visible;
        this.dismissOnClickOutside = dismissOnClickOutside;
        this.dismissOnBackPress = dismissOnBackPress;
        this.secondaryButtonText = secondaryButtonText;
        this.onSecondaryButtonClick = onSecondaryButtonClick;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is only checked to be a non-null Integer; the stored masks drive the
        // call.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, a stored first mask of 0 goes into updateChangedFlags as 1.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Without the OR, a stored second mask of 6 stays 6 going in.
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // defaultFlags is passed on as stored.
        RydDialogKt.RydDialog(this.titleRes, this.buttonText, this.onPrimaryButtonClick, this.onDismiss, this.title, this.message, this.visible, this.dismissOnClickOutside, this.dismissOnBackPress, this.secondaryButtonText, this.onSecondaryButtonClick, composer, updatedChanged, updatedChanged1, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
