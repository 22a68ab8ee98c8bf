/*
 * Replays a RydCardDefaults call for the Compose runtime, holding the card's modifier, click
 * handler, enabled flag, title, colours, elevation, padding and content lambda. Each invoke passes
 * them back unchanged with the Composer it receives. The changed mask is rebuilt, while
 * defaultFlags is handed over as stored.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.cyvilio.ui_library.compose.RydCardKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydCardContentLambda implements Function2 {
    public final Modifier modifier;
    public final Function0 onClick;
    public final boolean enabled;
    public final String title;
    public final Color containerColor;
    public final Color contentColor;
    public final float elevation;
    public final float padding;
    /**
     * Card body as a composable lambda, forwarded as is rather than invoked here.
     */
    public final ComposableLambdaImpl content;
    public final int changedFlags;
    public final int defaultFlags;

    public RydCardContentLambda(Modifier modifier, Function0 onClick, boolean enabled, String title, Color containerColor, Color contentColor, float elevation, float padding, ComposableLambdaImpl content, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.title = title;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.padding = padding;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Casting the first argument throws ClassCastException if the runtime passes anything
        // other than a Composer; the second argument is only checked to be a non-null Integer.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Forcing the low bit first means a stored mask of 8 reaches updateChangedFlags as 9.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ComposableLambdaImpl cardContent = this.content;
        // Not normalised, unlike the changed mask.
        int defaults = this.defaultFlags;
        RydCardKt.RydCardDefaults(this.modifier, this.onClick, this.enabled, this.title, this.containerColor, this.contentColor, this.elevation, this.padding, cardContent, composer, updatedChanged, defaults);
        return Unit.INSTANCE;
    }
}
