/*
 * Replays a RydCard call with its full set of layout values (elevation, padding, corner radius,
 * border width and spacing), plus the content lambda and three masks. On invoke the changed mask
 * gets its low bit and is normalised, defaultFlags is normalised without that bit, and extraFlags
 * is passed as stored. The Composer comes from the caller, not from any field.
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

public final class RydCardLambda implements Function2 {
    public final Modifier modifier;
    public final Function0 onClick;
    public final boolean enabled;
    public final String title;
    public final Color containerColor;
    public final Color contentColor;
    public final float elevation;
    public final float padding;
    public final float cornerRadius;
    public final float borderWidth;
    public final float spacing;
    public final ComposableLambdaImpl content;
    /**
     * Changed mask of the original call; only this one has 1 OR-ed in on replay.
     */
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Third mask, never passed through updateChangedFlags.
     */
    public final int extraFlags;

    public RydCardLambda(Modifier modifier, Function0 onClick, boolean enabled, String title, Color containerColor, Color contentColor, float elevation, float padding, float cornerRadius, float borderWidth, float spacing, ComposableLambdaImpl content, int changedFlags, int defaultFlags, int extraFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.title = title;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.padding = padding;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.spacing = spacing;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.extraFlags = extraFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, a stored changedFlags of 2 becomes 3 before normalising.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // defaultFlags is normalised as stored, so a value of 6 goes in as 6, not 7.
        int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        ComposableLambdaImpl cardContent = this.content;
        int extra = this.extraFlags;
        // The Composer is inserted after the content lambda, and the three masks follow in field
        // order.
        RydCardKt.RydCard(this.modifier, this.onClick, this.enabled, this.title, this.containerColor, this.contentColor, this.elevation, this.padding, this.cornerRadius, this.borderWidth, this.spacing, cardContent, composer, updatedChanged, updatedDefaults, extra);
        return Unit.INSTANCE;
    }
}
