/*
 * Binds a TcoPanelShowPicture overlay to a zoomable picture view and three buttons, on top of the
 * bindings set up by ABaseTcoOverlayPanel_ViewBinding. Done only notifies the session's
 * interaction. Delete also notifies it, then removes the interaction's selected picture from the
 * session data's list and fires the data listener. Share writes the panel's bitmap out and offers
 * it through a chooser.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.util.views.ZoomImageView;
import com.cyvilio.ryd.utils.RydLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TcoPanelShowPicture_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
  public TcoPanelShowPicture target;

  public View doneButtonView;

  public View deleteButtonView;

  public View shareButtonView;

  public TcoPanelShowPicture_ViewBinding(final TcoPanelShowPicture target, View source) {
    // The superclass binds its own fields first, and unbind reverses that order by releasing this
    // class before calling super.unbind.
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.tco_picture_view, "field 'imageView'", ZoomImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tco_picture_done, "field 'doneButton' and method 'onDoneTapped'");
    target.doneButton = view;
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.session.interaction.notifyChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_picture_delete, "field 'deleteButton' and method 'onDeleteTapped'");
    target.deleteButton = view;
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.session.interaction.notifyChanged();
        TcoSession session = target.session;
        TcoSessionData data = session.data;
        // The picture to delete comes from the interaction's selection, not from this view. If
        // that picture is not in the list, remove changes nothing, but the listener still fires.
        TcoPicture picture = session.interaction.selectedPicture;
        data.pictures.remove(picture);
        data.listener.onChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_picture_share, "field 'shareButton' and method 'onShareButtonTapped'");
    target.shareButton = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Context context = target.getContext();
        Bitmap bitmap = target.bitmap;
        // A missing bitmap, or one with zero width or height, is not shared, and only the log line
        // at the end runs.
        if (bitmap != null && bitmap.getWidth() >= 1 && bitmap.getHeight() >= 1) {
          // On API 23 and later the image is shared through a FileProvider URI to a cache file.
          // Older versions insert the bitmap into the MediaStore and share that content path
          // instead.
          if (Build.VERSION.SDK_INT >= 23) {
            try {
              File dir = new File(context.getCacheDir(), "shared_images");
              dir.mkdirs();
              // Every share writes the same shared_images/image.jpg in the cache directory at JPEG
              // quality 90, replacing the previous file.
              FileOutputStream stream = new FileOutputStream(dir + "/image.jpg");
              bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
              stream.close();
            } catch (IOException ex) {
              RydLog.logError("UIUtil", "Could not store picture to share. Not sharing.", ex);
              return;
            }
            // The File is rebuilt with the same cache path so the URI points at the file just
            // written. The authority string must match the app's FileProvider declaration, or
            // getUriForFile throws.
            File dir = new File(context.getCacheDir(), "shared_images");
            File imageFile = new File(dir, "image.jpg");
            Uri uri = FileProvider.getUriForFile(context, "com.cyvilio.native_tanktaler_android.fileprovider", imageFile);
            if (uri != null) {
              Intent intent = new Intent();
              intent.setAction("android.intent.action.SEND");
              // 1 = FLAG_GRANT_READ_URI_PERMISSION
              intent.addFlags(1);
              intent.setDataAndType(uri, context.getContentResolver().getType(uri));
              intent.putExtra("android.intent.extra.STREAM", uri);
              intent.setType("image/jpeg");
              context.startActivity(Intent.createChooser(intent, "Choose an app"));
            }
          } else {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // A null path means the MediaStore insert failed, so nothing is shared.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", null);
            if (path == null) {
              RydLog.logInfo("Could not store picture to share. Not sharing.");
              return;
            }
            intent.putExtra("android.intent.extra.STREAM", Uri.parse(path));
            context.startActivity(Intent.createChooser(intent, ""));
          }
        } else {
          RydLog.logInfo("Can't show share button: Image is missing or empty");
        }
      }
    });
  }

  @Override
  public void unbind() {
    TcoPanelShowPicture target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.doneButton = null;
    target.deleteButton = null;
    target.shareButton = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;

    super.unbind();
  }
}
