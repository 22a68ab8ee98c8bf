package com.cyvilio.native_tanktaler_android.view.invite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import android.text.TextUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * To abstract from the specific logic of the places where we want to prioritize which applications to show to the user.
 * <p>
 * Will initialize statically incl. some special knowledge about particular apps.
 * Use <code>isFavorite(Context, ResolveInfo)</code> for a less detailed preference derived from a configured package list.
 */
public class SelectInviteFavorites
{
    /**
     * One builder per group of apps. createIntent turns a short link into the share intent for an
     * app whose package name starts with one of packageNames.
     */
    public abstract static class ShareIntentBuilder
    {
        public ArrayList<String> packageNames = new ArrayList<>();

        public abstract Intent createIntent(Context c, ResolveInfo tapped, String shortUrl);
    }

    /**
     * Searched in insertion order, and the first builder with a matching prefix wins. A prefix
     * listed in an earlier builder therefore shadows the same prefix in a later one.
     */
    public static ArrayList<ShareIntentBuilder> favoriteBuilders = new ArrayList<>();
    /**
     * Used for every package that no entry of favoriteBuilders claims, and also when the tapped
     * item has no package name.
     */
    public static ShareIntentBuilder defaultBuilder;


    /**
     * Filled through isFavorite only. While it is empty, every isFavorite call tries to load it
     * again.
     */
    public static ArrayList<String> favoritePackages = new ArrayList<>(10); // Preferred package prefixes, loaded lazily from resources


    /**
     * Runs once when the class is first loaded, so favoriteBuilders and defaultBuilder are set
     * before any static method can use them.
     */
    static
    {
        // Twitter gets its own text
        ShareIntentBuilder twitterBuilder = new ShareIntentBuilder()
        {
            // Override with specific features
            @Override
            public Intent createIntent(Context c, ResolveInfo tapped, String shortUrl)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, c.getString(R.string.invite_body_twitter, shortUrl));
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                return shareIntent;
            }
        };
        // The package names are matched as prefixes of the tapped app's package name
        twitterBuilder.packageNames.add("com.twitter.android");
        // Override with specific packages
        twitterBuilder.packageNames.add("com.klinker.android.twitter");
        // Prefix matching means "com.twitter.android" also claims a package such as
        // "com.twitter.android.lite".
        favoriteBuilders.add(twitterBuilder);


        // SMS / MMS builder
        ShareIntentBuilder mmsBuilder = new ShareIntentBuilder()
        {
            // Override with specific features
            @Override
            public Intent createIntent(Context c, ResolveInfo tapped, String shortUrl)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, c.getResources().getString(R.string.invite_body_generic_short, shortUrl));
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                return shareIntent;
            }
        };
        // Override with specific packages
        mmsBuilder.packageNames.add("com.android.mms");
        favoriteBuilders.add(mmsBuilder);


        // Facebook builder
        ShareIntentBuilder facebookBuilder = new ShareIntentBuilder()
        {
            // Override with specific features
            @Override
            public Intent createIntent(Context c, ResolveInfo tapped, String shortUrl)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, c.getResources().getString(R.string.invite_body_facebook, shortUrl));
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                return shareIntent;
            }
        };
        // Override with specific packages
        facebookBuilder.packageNames.add("com.facebook.katana"); // Facebook main app
        // Messenger shares the Facebook text because it sits in the same builder.
        facebookBuilder.packageNames.add("com.facebook.orca"); // Facebook Messenger
        favoriteBuilders.add(facebookBuilder);


        // Telegram
        ShareIntentBuilder telegramBuilder = new ShareIntentBuilder()
        {
            // Override with specific features
            @Override
            public Intent createIntent(Context c, ResolveInfo tapped, String shortUrl)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, c.getResources().getString(R.string.invite_body_telegram, shortUrl));
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                return shareIntent;
            }
        };
        // Override with specific packages
        telegramBuilder.packageNames.add("org.telegram.messenger"); // Telegram main app
        telegramBuilder.packageNames.add("org.telegramkr.messenger"); // Telegram Korean
        favoriteBuilders.add(telegramBuilder);


        // Default builder
        defaultBuilder = new ShareIntentBuilder()
        {
            // Override with specific features
            @Override
            public Intent createIntent(Context c, ResolveInfo tapped, String shortUrl)
            {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The generic intent is bound to the exact activity tapped, so tapped and its
                // activityInfo must be non-null here.
                shareIntent.setComponent(new ComponentName(tapped.activityInfo.packageName, tapped.activityInfo.name));


                User user = Core.instance.userModule.getUser();
                // With no user loaded, the name argument of the generic body is an empty string.
                String firstName = user == null ? "" : user.getFirstName();


                shareIntent.putExtra(Intent.EXTRA_SUBJECT, c.getResources().getString(R.string.invite_subject_generic));
                shareIntent.putExtra(Intent.EXTRA_TEXT, c.getResources().getString(R.string.invite_body_generic, shortUrl, firstName));


                return shareIntent;
            }
        };
    }

    /**
     * Creates an intent to send the given short link of an application to share
     * This will route to specific implementations (much like <code>isFavorite</code> does),
     * but will default to a generic solution for an unknown app
     *
     * @param context Context preferably for localized strings (!)
     * @param resolveInfo The application a user has tapped in the bottom list
     * @param shortUrl The shortUrl fetched for the application
     * @return The Intent that will spawn iff the user taps the item in the bottom list of apps respectively
     */
    public static Intent createShareIntent(Context context, ResolveInfo resolveInfo, String shortUrl)
    {
        // packageName is null when either the ResolveInfo or its activityInfo is missing. Such
        // items go to defaultBuilder.
        String packageName = resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;


        if (!TextUtils.isEmpty(packageName))
        {
            for (ShareIntentBuilder favorite : favoriteBuilders)
            {
                boolean hasPackage = false;
                for (String favoritePackage : favorite.packageNames)
                {
                    if (packageName.startsWith(favoritePackage))
                    {   // We do not use equals because our packages are often prefixes, which would never match using equals
                        hasPackage = true;
                        break;
                    }
                }

                // Returns from inside the outer loop, so later builders are never consulted once
                // one prefix matches.
                if (hasPackage)
                    return favorite.createIntent(context, resolveInfo, shortUrl);
            }
        }


        // In worst case use the default
        return defaultBuilder.createIntent(context, resolveInfo, shortUrl);
    }

    /**
     * Will resolve whether the given ResolveInfo is in the preferred package list.
     * Will be true iff the package name of the ResolveInfo begins with one of the package names
     *
     * @param context App Context with all resources wrapped
     * @param resolveInfo for which to resolve its chosenness ;)
     * @return true iff resolveInfo contains the name to be chosen
     */
    public static boolean isFavorite(Context context, ResolveInfo resolveInfo)
    {
        String packageName = resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;


        if (TextUtils.isEmpty(packageName))
            return false;


        // Loads R.array.preferred_comm_app_packages on the first call that finds the list empty.
        if (favoritePackages.size() <= 0)
        {
            RydLog.logInfo("SelectFollowMeShareChannelFavorites", "Initializing favorites.");


            // Without a context nothing is loaded, the list stays empty and the loop below returns
            // false. A later call with a context loads it.
            if (context == null)
                RydLog.logWarning("SelectFollowMeShareChannelFavorites", "Could not init favorites: Context missing!");
            else
                Collections.addAll(favoritePackages, context.getResources().getStringArray(R.array.preferred_comm_app_packages));
        }


        // Same prefix test as createShareIntent: "com.android.mms" would also match
        // "com.android.mms.service".
        for (String pack : favoritePackages)
            if (packageName.startsWith(pack))
                return true;


        return false;
    }
}
