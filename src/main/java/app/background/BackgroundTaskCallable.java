/*
 * Runs one of five background jobs picked by kind, each on the target object given at
 * construction. Kind 0 advances a persisted alarm id counter. Kinds 1 to 3 read from or act on the
 * target through its own members. Any other kind loads a config container from a file. Each branch
 * casts target without checking, so a caller must pair each kind with a target of the matching
 * type, or call throws ClassCastException.
 */
package app.background;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTaskCallable implements Callable {
   public final int kind;
   public final Object target;

   public BackgroundTaskCallable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object call() throws IOException {
      switch(this.kind) {
      case 0: {
         // Returns the stored alarm id and stores the next one, wrapping around to 0
         WorkDatabase database = ((IdGenerator)this.target).a;
         Long storedId = database.r().getLongValue("next_alarm_manager_id");
         // A missing preference counts as 0, and the stored long is narrowed to int. Example:
         // stored 5 returns 5 and stores 6; stored Integer.MAX_VALUE returns it and stores 0;
         // nothing stored returns 0 and stores 1.
         int currentId = storedId != null ? (int)storedId.longValue() : 0;
         int nextId = currentId != Integer.MAX_VALUE ? currentId + 1 : 0;
         database.r().insertPreference(new Preference("next_alarm_manager_id", Long.valueOf(nextId)));
         return currentId;
      }
      case 1:
         return ((CampaignCacheClient)this.target).d;
      case 2:
         ((TaskCompletionSource)this.target).b(null);
         return null;
      case 3:
         return ((RemoteConfigComponent)this.target).b("firebase");
      default: {
         ConfigStorageClient storageClient = (ConfigStorageClient)this.target;
         // Holding the client's monitor keeps this read from overlapping other code synchronized
         // on the same client object.
         synchronized(storageClient) {
            // Declared outside the try so finally can close it; if opening the file throws, it
            // stays null and nothing is closed.
            FileInputStream stream = null;
            // Only JSON and file-not-found errors become null; any other IOException from reading
            // or closing propagates out of call.
            try {
               stream = storageClient.a.openFileInput(storageClient.b);
               int available = stream.available();
               // The buffer is sized by what available() reports, and those bytes are decoded as
               // UTF-8 and then parsed as JSON.
               byte[] bytes = new byte[available];
               stream.read(bytes, 0, available);
               String content = new String(bytes, "UTF-8");
               return ConfigContainer.a(new JSONObject(content));
            } catch (JSONException | FileNotFoundException e) {
               // A missing or malformed file yields no container
               return null;
            } finally {
               if (stream != null) {
                  stream.close();
               }
            }
         }
      }
      }
   }
}
