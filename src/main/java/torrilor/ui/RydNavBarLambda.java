/*
 * Replays a RydNavBar call with two sets of click handlers, selection states and badge counts,
 * plus the title, icon resource, visibility, enabled flag, text style, spacing and three masks. On
 * each invoke the changed mask gets its low bit before normalising, defaultFlags is normalised
 * without it, and extraFlags goes through as stored.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import com.cyvilio.ui_library.compose.RydNavBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydNavBarLambda implements Function2 {
    public final String title;
    public final boolean selected;
    /**
     * Nullable Integer, handed to RydNavBar as is, null included.
     */
    public final Integer badgeCount;
    public final Function0 onClick;
    public final boolean visible;
    public final Integer iconRes;
    public final Function0 onSecondClick;
    public final boolean secondSelected;
    public final Integer secondBadgeCount;
    public final Function0 onSecondAction;
    public final boolean enabled;
    public final TextStyle textStyle;
    public final float spacing;
    /**
     * Changed mask from the original call; the only mask OR-ed with 1 on invoke.
     */
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Never normalised; passed last as stored.
     */
    public final int extraFlags;

    public RydNavBarLambda(String title, boolean selected, Integer badgeCount, Function0 onClick, boolean visible, Integer iconRes, Function0 onSecondClick, boolean secondSelected, Integer secondBadgeCount, Function0 onSecondAction, boolean enabled, TextStyle textStyle, float spacing, int changedFlags, int defaultFlags, int extraFlags) {
        this.title = title;
        this.selected = selected;
        this.badgeCount = badgeCount;
        this.onClick = onClick;
        this.visible = visible;
        this.iconRes = iconRes;
        this.onSecondClick = onSecondClick;
        this.secondSelected = secondSelected;
        this.secondBadgeCount = secondBadgeCount;
        this.onSecondAction = onSecondAction;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.spacing = spacing;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.extraFlags = extraFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is only cast and null-checked.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, a stored changedFlags of 10 becomes 11 before normalising.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // A defaultFlags of 10 goes in as 10, since no bit is OR-ed here.
        int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        float navSpacing = this.spacing;
        int extra = this.extraFlags;
        // The Composer is inserted after spacing, ahead of the three masks.
        RydNavBarKt.RydNavBar(this.title, this.selected, this.badgeCount, this.onClick, this.visible, this.iconRes, this.onSecondClick, this.secondSelected, this.secondBadgeCount, this.onSecondAction, this.enabled, this.textStyle, navSpacing, composer, updatedChanged, updatedDefaults, extra);
        return Unit.INSTANCE;
    }
}
