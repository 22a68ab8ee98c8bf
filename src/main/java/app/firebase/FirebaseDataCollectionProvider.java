/*
 * Builds a DataCollectionConfigStorage and sets its field a from the
 * "firebase_data_collection_default_enabled" key for one FirebaseApp. get first looks in a private
 * SharedPreferences file named from firebaseApp.d(), then in the application's manifest meta-data,
 * and keeps true when neither holds the key. Each get call builds a new storage object and reads
 * both sources again.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class FirebaseDataCollectionProvider implements Provider {
    public final FirebaseApp firebaseApp;
    public final Context context;

    public FirebaseDataCollectionProvider(FirebaseApp firebaseApp, Context context) {
        this.firebaseApp = firebaseApp;
        this.context = context;
    }

    @Override
    public final Object get() {
        Object shared = FirebaseApp.k;
        FirebaseApp firebaseApp = this.firebaseApp;
        String persistenceKey = firebaseApp.d();
        Publisher publisher = (Publisher) firebaseApp.d.get(Publisher.class);
        Context context = this.context;
        DataCollectionConfigStorage storage = new DataCollectionConfigStorage();
        String key = "firebase_data_collection_default_enabled";
        Context storageContext = ContextCompat.b(context);
        // The file name is a fixed prefix plus the value from d(), so each FirebaseApp reads its
        // own file; mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        // This default is what remains when neither preferences nor meta-data hold the key, or
        // when the package lookup fails.
        boolean enabled = true;
        if (sharedPreferences.contains(key)) {
            // A stored value wins over meta-data, e.g. stored false with meta-data true gives a =
            // false.
            enabled = sharedPreferences.getBoolean(key, true);
        } else {
            // No stored preference: fall back to the manifest meta-data
            try {
                // A NameNotFoundException from this lookup is caught and ignored, leaving enabled
                // true; a null PackageManager or ApplicationInfo also keeps true.
                PackageManager packageManager = storageContext.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 is PackageManager.GET_META_DATA; without it the metaData bundle
                    // would not be filled in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        // Both checks are needed: metaData may be null, and a missing key would
                        // otherwise read as false from getBoolean instead of keeping true.
                        if (metaData != null && metaData.containsKey(key)) {
                            enabled = applicationInfo.metaData.getBoolean(key);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        storage.a = enabled;
        return storage;
    }
}
