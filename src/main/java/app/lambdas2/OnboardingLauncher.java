/*
 * Runs one of several user-facing actions, chosen by kind, when invoked as a no-argument function:
 * it opens location settings, opens the tutorial with the app-start onboarding trigger, or opens
 * this app's notification settings. Kinds 1 and 3 build and start the same tutorial intent. For
 * kinds 1, 2 and 3, starting an activity depends on finding a MainActivity by unwrapping the
 * stored context through ContextWrapper base contexts. Kinds 0 to 3 return Unit, and any other
 * kind returns the shared preferences named topup_storage.
 */
package app.lambdas2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTrigger;
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialActivity;
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnboardingLauncher implements Function0 {
    /**
     * Fixed at construction, so an instance always takes the same branch in invoke. Values outside
     * 0 to 3 fall through to the preferences lookup.
     */
    public final int kind;
    public final Context context;

    public OnboardingLauncher(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                ExternalAppsLauncher.INSTANCE.openLocationSettings(context);
                return unit;
            case 1:
                Intent tutorialIntent = TutorialActivity.Companion.createIntent(context, PaymentSetupTrigger.AppStartOnboarding.INSTANCE);
                // Walk the wrapper chain to find the hosting MainActivity
                Context searchContext = context;
                // The loop ends either on a MainActivity or, once it reaches a context that is not
                // a ContextWrapper, with null, in which case nothing is started. For example, a
                // ContextThemeWrapper around MainActivity unwraps once and matches.
                while (!(searchContext instanceof MainActivity)) {
                    if (!(searchContext instanceof ContextWrapper)) {
                        searchContext = null;
                        break;
                    }
                    searchContext = ((ContextWrapper) searchContext).getBaseContext();
                }
                Context mainActivity = (MainActivity) searchContext;
                if (mainActivity != null) {
                    mainActivity.startActivity(tutorialIntent, null);
                }
                return unit;
            case 2:
                Intent intent = new Intent();
                // Below API 26 the intent is left with no action and no extra, so it only starts
                // if resolveActivity still finds a handler for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                }
                // Checking resolveActivity first keeps startActivity from throwing
                // ActivityNotFoundException when no activity handles the intent.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    Object settingsContext = context;
                    while (!(settingsContext instanceof MainActivity)) {
                        if (!(settingsContext instanceof ContextWrapper)) {
                            settingsContext = null;
                            break;
                        }
                        settingsContext = ((ContextWrapper) settingsContext).getBaseContext();
                    }
                    Object settingsActivity = (MainActivity) settingsContext;
                    // Here the MainActivity lookup only decides whether to start, and the start
                    // itself goes through the stored context.
                    if (settingsActivity != null) {
                        context.startActivity(intent, null);
                    }
                }
                return unit;
            case 3:
                // Builds and starts the same tutorial intent as kind 1.
                Intent onboardingIntent = TutorialActivity.Companion.createIntent(context, PaymentSetupTrigger.AppStartOnboarding.INSTANCE);
                Context onboardingSearch = context;
                while (!(onboardingSearch instanceof MainActivity)) {
                    if (!(onboardingSearch instanceof ContextWrapper)) {
                        onboardingSearch = null;
                        break;
                    }
                    onboardingSearch = ((ContextWrapper) onboardingSearch).getBaseContext();
                }
                Context onboardingActivity = (MainActivity) onboardingSearch;
                if (onboardingActivity != null) {
                    onboardingActivity.startActivity(onboardingIntent, null);
                }
                return unit;
            // Taken for every kind other than 0 to 3, and returns a SharedPreferences object
            // instead of Unit.
            default:
                // MODE_PRIVATE, so the file is readable only by this app.
                return context.getSharedPreferences("topup_storage", Context.MODE_PRIVATE);
        }
    }
}
