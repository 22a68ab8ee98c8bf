/*
 * Holds the arguments of one TypefaceAndroidView call and replays that call each time it is
 * invoked with a Composer, so the odometer view can be drawn again with the same text, colors,
 * styles and modifier. The second argument of invoke is ignored, and only the stored changed flags
 * are passed on.
 */
package app.torrilor.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EvOdometerContent implements Function2 {

    public final String odometerText;
    public final long color;
    public final long backgroundColor;
    public final TextStyle valueStyle;
    public final TextStyle labelStyle;
    public final Modifier modifier;
    /**
     * The changed flags from the original call. Invoke sets their lowest bit before passing them
     * on.
     */
    public final int $changed;

    public EvOdometerContent(String odometerText, long color, long backgroundColor, TextStyle valueStyle, TextStyle labelStyle, Modifier modifier, int $changed) {
        this.odometerText = odometerText;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.valueStyle = valueStyle;
        this.labelStyle = labelStyle;
        this.modifier = modifier;
        this.$changed = $changed;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;

        // The lowest bit is forced on and the result then goes through updateChangedFlags. For
        // example, a stored value of 4 is sent as updateChangedFlags(5).
        int j = RecomposeScopeImplKt.updateChangedFlags($changed | 1);
        TextStyle textStyle = labelStyle;
        Modifier content = modifier;

        EvOdometerScreenKt.TypefaceAndroidView(odometerText, color, backgroundColor, valueStyle, textStyle, content, composer, j);

        return Unit.INSTANCE;
    }
}
