package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationInfoKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the station info with the captured arguments.
public final class StationInfoLambda implements Function2 {
    public final Modifier modifier;
    public final int stationIndex;
    public final String title;
    public final String subtitle;
    public final int changedFlags;
    /**
     * Default-argument mask, passed through unchanged. Only changedFlags is updated and given the
     * force bit.
     */
    public final int defaultFlags;

    public StationInfoLambda(Modifier modifier, int stationIndex, String title, String subtitle, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.stationIndex = stationIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Forcing the lowest bit makes StationInfo recompose with the captured title and subtitle,
        // even if they equal the previous values.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The argument order must match StationInfo: defaultFlags goes last, after the composer
        // and changedFlags.
        StationInfoKt.StationInfo(this.modifier, this.stationIndex, this.title, this.subtitle, composer, changedFlags, this.defaultFlags);

        return Unit.INSTANCE;
    }
}
