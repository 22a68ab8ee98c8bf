/*
 * Saves the bitmap as a JPEG in a fixed file under the cache directory, then opens the system
 * share chooser with a content URI for that file. Every share overwrites the same file.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cyvilio.ryd.utils.RydLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shares a cost picture with another app through the app's FileProvider. */
final class SharePictureDialog {

    private SharePictureDialog() {
    }

    static void show(Context context, Bitmap bitmap, String path) {
        // A null or empty bitmap is not shared.
        if (bitmap == null || bitmap.getWidth() < 1 || bitmap.getHeight() < 1) {
            RydLog.logInfo("Not sharing picture " + path + ": nothing loaded.");
            return;
        }
        // The FileProvider registered for the authority below must cover this cache subdirectory,
        // or getUriForFile throws.
        final File dir = new File(context.getCacheDir(), "shared_images");
        final File imageFile = new File(dir, "image.jpg");
        // The result is ignored; if the directory is missing, opening the stream throws a
        // FileNotFoundException, which the catch below handles.
        dir.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(imageFile)) {
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException ex) {
            RydLog.logError("UIUtil", "Could not store picture to share. Not sharing.", ex);
            return;
        }
        final Uri uri = FileProvider.getUriForFile(context, "com.cyvilio.native_tanktaler_android.fileprovider", imageFile);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without holding any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(intent, null));
    }
}
