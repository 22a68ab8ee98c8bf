/*
 * Calls ProfileOverviewItem again on the Composer passed to invoke, using the title, subtitle,
 * click handler, modifier and item list captured at construction.
 */
package app.profile.overview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileOverviewItemContent implements Function2 {
	public final String title;
	public final String subtitle;
	public final Function0 onClick;
	public final Modifier modifier;
	public final List items;
	public final int changedFlags;
	public final int flags;

	public ProfileOverviewItemContent(String title, String subtitle, Function0 onClick, Modifier warningModifier, List items, int changedFlags, int flags) {
		this.title = title;
		this.subtitle = subtitle;
		this.onClick = onClick;
		this.modifier = warningModifier;
		this.items = items;
		this.changedFlags = changedFlags;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composerObject, Object changedObject) {
		Composer composer = (Composer)composerObject;
		((Integer)changedObject).intValue();
		// Only changedFlags gets the lowest bit set and goes through updateChangedFlags; flags is
		// passed on unchanged as the last argument. For a changedFlags of 6 the value handed in is
		// 7.
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		ProfileOverviewScreenKt.ProfileOverviewItem(this.title, this.subtitle, this.onClick, this.modifier, this.items, composer, updatedFlags, this.flags);
		return Unit.INSTANCE;
	}
}
