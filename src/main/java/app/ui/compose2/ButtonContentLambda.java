/*
 * Stores the arguments of either RydButtonKt.LabeledButton or AlertDialogKt.ErrorDialogContent and
 * calls that composable again on invoke. Each of the two constructors fixes kind, and invoke
 * switches on it, casts the generic fields back to the types its target expects and appends the
 * composer and rebuilt flags. Field meaning depends on kind, so any change to a constructor's
 * assignments must be mirrored in the matching branch.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogKt;
import com.cyvilio.ui_library.v3.compose.RydButtonColors;
import com.cyvilio.ui_library.v3.compose.RydButtonIconPlacement;
import com.cyvilio.ui_library.v3.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Fields are typed for LabeledButton (kind 1). Kind 0 reuses them for ErrorDialogContent with
 * other types, so shape holds a TorriLorErrorUiEntity, colors a String and iconPlacement a
 * Function0.
 */
public final class ButtonContentLambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final String label;
    /**
     * Typed Object so both kinds can store differently typed values here; each branch casts back,
     * and a wrong type surfaces only as ClassCastException inside invoke.
     */
    public final Object shape;
    public final boolean enabled;
    public final Object colors;
    public final Object iconPlacement;
    /**
     * For kind 0 this holds the loadingIndicator callback, which ErrorDialogContent receives in
     * fifth position.
     */
    public final Function0 onLongClick;
    public final int changedFlags;
    /**
     * Set only by the constructors, 1 by the LabeledButton one and 0 by the ErrorDialogContent
     * one; invoke uses it to choose its branch.
     */
    public final int kind;

    /**
     * LabeledButton constructor: iconPlacement and colors are taken in the same order in which
     * case 1 passes them on.
     */
    public ButtonContentLambda(Function0 onClick, Modifier modifier, String label,
                               Shape shape, boolean enabled, RydButtonIconPlacement iconPlacement,
                               RydButtonColors colors,
                               Function0 onLongClick, int changedFlags) {
        this.kind = 1;
        this.onClick = onClick;
        this.modifier = modifier;
        this.label = label;
        this.shape = shape;
        this.enabled = enabled;
        this.iconPlacement = iconPlacement;
        this.colors = colors;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object changed) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).getClass();
                // Bit 0 is forced on before updateChangedFlags so the dialog content re-executes;
                // the incoming changed value is checked for type but ignored.
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // ErrorDialogContent expects enabled first and modifier last, unlike the field
                // declaration order, so the arguments follow that signature rather than the
                // fields.
                AlertDialogKt.ErrorDialogContent(
                        this.enabled,
                        (TorriLorErrorUiEntity) this.shape,
                        this.onClick,
                        this.label,
                        this.onLongClick,
                        (String) this.colors,
                        (Function0) this.iconPlacement,
                        this.modifier,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
            // Kind 1, set only by the LabeledButton constructor, lands here.
            default: {
                Composer composer = (Composer) $composer;

                ((Integer) changed).getClass();
                int k = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Casts restore the LabeledButton types; only objects built with the kind-1
                // constructor hold a Shape, RydButtonIconPlacement and RydButtonColors in these
                // slots.
                RydButtonKt.LabeledButton(
                        this.onClick,
                        this.modifier,
                        this.label,
                        (Shape) this.shape,
                        this.enabled,
                        (RydButtonIconPlacement) this.iconPlacement,
                        (RydButtonColors) this.colors,
                        this.onLongClick,
                        composer,
                        k
                );

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * ErrorDialogContent constructor; follow the assignments below, not parameter positions, to
     * see which field each argument fills, for example loadingTag goes into colors.
     */
    public ButtonContentLambda(boolean enabled, TorriLorErrorUiEntity buttonShape, Function0 onClick, String label,
                               Function0 loadingIndicator, String loadingTag, Function0 testTag, Modifier modifier,
                               int changedFlags) {
        this.kind = 0;
        this.enabled = enabled;
        this.shape = buttonShape;
        this.onClick = onClick;
        this.label = label;
        this.onLongClick = loadingIndicator;
        this.colors = loadingTag;
        this.iconPlacement = testTag;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
