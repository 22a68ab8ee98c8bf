/*
 * Holds a TableTextRow call, two strings, modifier, two ints, text style and two masks, so the
 * Compose runtime can rerun it; invoke forwards them to TableTextRowKt.TableTextRow with the
 * composer inserted after the style and before both masks.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TableTextRowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes a table text row with the captured arguments.
public final class TableTextRowLambda implements Function2 {
    public final String leftText;
    public final String rightText;
    public final Modifier modifier;
    public final int columnIndex;
    public final int columnCount;
    public final TextStyle textStyle;
    public final int changedFlags;
    /**
     * Passed through untouched; unlike changedFlags it gets neither the force bit nor
     * updateChangedFlags.
     */
    public final int tableFlags;

    public TableTextRowLambda(String leftText, String rightText, Modifier modifier, int columnIndex, int columnCount, TextStyle textStyle, int changedFlags, int tableFlags) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.modifier = modifier;
        this.columnIndex = columnIndex;
        this.columnCount = columnCount;
        this.textStyle = textStyle;
        this.changedFlags = changedFlags;
        this.tableFlags = tableFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TextStyle textStyle = this.textStyle;
        int tableFlags = this.tableFlags;
        // Both texts are Strings and columnIndex and columnCount are both ints, so swapping either
        // pair would still compile but change the row that is drawn; tableFlags goes after
        // changedFlags.
        TableTextRowKt.TableTextRow(this.leftText, rightText, this.modifier, columnIndex, columnCount, textStyle, composer, changedFlags, tableFlags);

        return Unit.INSTANCE;
    }
}
