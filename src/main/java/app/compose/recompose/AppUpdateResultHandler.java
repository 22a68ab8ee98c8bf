/*
 * Callback for an app update query on the force-update screen: kind 0 stores the result and asks
 * the activity's update manager to start an update when field a equals 3, and calls
 * onUpdateNotStarted when that request returns false; any other kind only stores the result when a
 * equals 2.
 */
package app.compose.recompose;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppUpdateResultHandler implements Function1 {
	public final int kind;
	public final ForceUpdateActivity activity;

	public AppUpdateResultHandler(ForceUpdateActivity forceUpdateActivity, int kind) {
		this.kind = kind;
		this.activity = forceUpdateActivity;
	}

	@Override
	public final Object invoke(Object info) {
		Unit unit = Unit.INSTANCE;
		AppUpdateInfo appUpdateInfo = (AppUpdateInfo) info;
		ForceUpdateActivity activity = this.activity;
		switch (kind) {
			case 0:
				if (appUpdateInfo.a == 3) {
					activity.appUpdateInfo = appUpdateInfo;
					if (!((AppUpdateManager) activity.appUpdateManager.getValue()).a(appUpdateInfo, activity)) {
						activity.onUpdateNotStarted();
					}
				}
				return unit;
			default:
				if (appUpdateInfo.a == 2) {
					activity.appUpdateInfo = appUpdateInfo;
				}
				return unit;
		}
	}
}
