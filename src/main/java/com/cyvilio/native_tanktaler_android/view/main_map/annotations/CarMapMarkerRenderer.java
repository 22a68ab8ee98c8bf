package com.cyvilio.native_tanktaler_android.view.main_map.annotations;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.view.util.CarAvatarRenderTask;
import com.cyvilio.ryd.utils.RydLog;

import java.util.HashMap;

/**
 * Renders car map marker bitmaps on background tasks. Finished bitmaps go into a static cache
 * shared by every renderer instance.
 */
public class CarMapMarkerRenderer
{
  // ===========================================================
  // Fields
  // ===========================================================

  public static HashMap<String, Bitmap> bitmapCache = new HashMap<>(); // Map from marker key to rendered bitmap

  public final Resources resources;
  public HashMap<String, RenderTask> renderTasks = new HashMap<>(); // Map from marker key to residing render tasks
  public ListenerList<IMapMarkerRenderListener> listeners = new ListenerList<>();

  // ===========================================================
  // Constructors
  // ===========================================================

  public CarMapMarkerRenderer(Resources r)
  {
    this.resources = r;
  }

  // ===========================================================
  // Methods
  // ===========================================================

  public static String createKey(int resId, int tintColor, boolean centerButton, boolean incognitoMode)
  {
    // The key is built by plain concatenation. For example, createKey(7, -1, false, true) gives
    // "o|I7-1" and createKey(7, -1, true, false) gives "O|7-1".
    return (centerButton ? "O|" : "o|") + (incognitoMode ? "I" : "") + resId + tintColor;
  }

  // ===========================================================
  // Inner and Anonymous Classes
  // ===========================================================

  /** Listener interface to notify external objects when rendering has finished */
  public interface IMapMarkerRenderListener
  {
    public void onMarkerRendered();
  }


  /**
   * This is an inner class so it can use the outer renderer's resources, renderTasks and
   * listeners.
   */
  @SuppressLint("StaticFieldLeak")
  public class RenderTask extends AsyncTask<Void, Void, Bitmap>
  {
    public final int avatarRes;
    public final int overlayRes;
    public final int tintColor;
    public final boolean centerButton;
    public final boolean incognito;

    /**
     * Creates an instance of <code>CarMapMarkerRenderer.RenderTask</code>. On completion, the given resource
     * is converted into a bitmap and stored in the <code>bitmapCache</code> hash map.
     *
     * @param avatarResource Resource with the model avatar
     * @param overlayRes     Resource with the model overlay. -1 to skip.
     * @param tintColor      Use to tint the avatar. -1 to skip tinting
     */
    public RenderTask(int avatarResource, int overlayRes, int tintColor, boolean centerButton, boolean incognitoMode)
    {
      this.avatarRes = avatarResource;
      this.overlayRes = overlayRes;
      this.tintColor = tintColor;
      this.centerButton = centerButton;
      this.incognito = incognitoMode;
    }

    /**
     * Converts a vector image to a Rect that can be used as a bounds object for drawing the image.
     * Keeps the image aspect ratio.
     *
     * @param dimen   Size of the marker
     * @param padding Padding inside the marker
     * @param vec     Vector image
     *
     * @return Bounds for the vector drawable
     */
    public final Rect computeFitBounds(int dimen, int padding, VectorDrawableCompat vec)
    {
      // Resize vector image to fit into the size x size rect
      // Honors the aspect ratio
      float aspect = (float) vec.getIntrinsicWidth() / (float) vec.getIntrinsicHeight();
      Rect rect;

      rect = new Rect(padding, padding, dimen - padding, dimen - padding);
      if (aspect > 1f)
      {
        // wider than tall, shrink the height
        float h_add = ((float) rect.height() - ((float) rect.width() / aspect)) / 2f;
        rect.top += h_add;
        rect.bottom -= h_add;
      }
      else
      {
        // taller than wide, shrink the width
        float w_add = ((float) rect.width() - ((float) rect.height() * aspect)) / 2f;
        rect.left += w_add;
        rect.right -= w_add;
      }
      return rect;
    }

    @Override
    public Bitmap doInBackground(Void... params)
    {
      try
      {
        int dimen;
        if (this.centerButton)
          dimen = resources.getDimensionPixelSize(R.dimen.center_radial_menu_btn_size);
        else
          dimen = resources.getDimensionPixelSize(R.dimen.map_marker_secondary_size);

        int padding;
        if (this.centerButton)
          padding = resources.getDimensionPixelSize(R.dimen.center_radial_menu_btn_padding);
        else
          padding = resources.getDimensionPixelSize(R.dimen.map_marker_secondary_padding);

        // The bitmap is erased to transparent so that pixels outside the round background stay
        // see-through on the map.
        Bitmap image = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(image);

        // The draw order sets the stacking: background first, then the avatar, then the overlay on
        // top.
        if (this.centerButton)
        {
          // Center Button map marker

          Drawable innerDrawable;
          if (this.incognito)
          {
            innerDrawable = resources.getDrawable(R.drawable.shadow_circle_incognito, null);
          }
          else
          {
            innerDrawable = resources.getDrawable(R.drawable.shadow_circle_lightblue, null);
          }
          innerDrawable.setBounds(0, 0, dimen, dimen);
          innerDrawable.draw(canvas);
        }
        else
        {
          // Car marker
          Drawable markerDrawable = resources.getDrawable(R.drawable.map_marker_secondary_back, null);
          markerDrawable.setBounds(0, 0, dimen, dimen);
          markerDrawable.draw(canvas);
        }

        // Load Car Avatar image from vector Drawable
        VectorDrawableCompat vecDrawable = VectorDrawableCompat.create(resources, this.avatarRes, null);
        RydLog.logVerbose(this, "Created Avatar Drawable");

        VectorDrawableCompat overlayDrawable = null;
        // Render overlay
        if (this.overlayRes != -1)
        {
          overlayDrawable = VectorDrawableCompat.create(resources, this.overlayRes, null);
        }
        else
          RydLog.logVerbose(this, "Skipping overlay creation");

        // Scale image down to bitmap size
        // Resize vector image to fit into the size x size rect
        // Honors the aspect ratio
        Rect rect = computeFitBounds(dimen, padding, vecDrawable);
        vecDrawable.setBounds(rect);

        if (this.tintColor != -1)
        {
          // Tint the avatar
          vecDrawable.setColorFilter(new PorterDuffColorFilter(CarAvatarRenderTask.resolveTintColor(this.tintColor), PorterDuff.Mode.MULTIPLY));
        }
        else
          RydLog.logVerbose(this, "Skipping color tinting");

        // Draw vector image to canvas
        vecDrawable.draw(canvas);

        // Draw overlay image to canvas
        if (overlayDrawable != null)
        {
          // The overlay shares the avatar's bounds so the two line up exactly.
          overlayDrawable.setBounds(rect);
          overlayDrawable.draw(canvas);
        }

        return image;
      }
      catch (Exception e)
      {
        RydLog.logError(this, "Could not parse create marker image for " + this.avatarRes);
        RydLog.logError(this, e.getMessage(), e);
        return null;
      }
    }

    /**
     * This runs on the main thread. A failed render also stores its null result under the key, and
     * listeners are notified either way.
     */
    @Override
    public void onPostExecute(Bitmap result)
    {
      String key = CarMapMarkerRenderer.createKey(this.avatarRes, this.tintColor, this.centerButton, this.incognito);

      bitmapCache.put(key, result);

      // Removing the finished task from renderTasks drops its entry under this key. A failed task
      // stays so the same render is not started again.
      if (result != null)
        renderTasks.remove(key);

      CarMapMarkerRenderer.this.listeners.forEachListener(CarMapMarkerRenderer.this.listenerNotifier);
    }
  }

  /**
   * One visitor instance is reused for every notification instead of allocating a new one each
   * time.
   */
  public ListenerList.IVisitor<IMapMarkerRenderListener> listenerNotifier = new ListenerList.IVisitor<IMapMarkerRenderListener>()
  {
    @Override
    public void visit(IMapMarkerRenderListener iMapMarkerRenderListener)
    {
      iMapMarkerRenderListener.onMarkerRendered();
    }
  };
}
